/*
 * Loads menus and roles for system HIS and checks which menus an operator gets from its roles,
 * through TBCZY.setMenu. The login test overrides ReadLocalCzy to accept any operator, so the
 * refusal with error type 500 comes from the licence check. The refusal holds both with no licence
 * entry and with one set in WConfig, which finally removes again.
 */
package SOA.YxProGlob.HisOpr;

import static org.junit.Assert.*;

import SOA.TestEnv;
import SOA.Basic.Util.SysDef;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

public class HisOprTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestEnv.init();
	}

	@Test
	public void operatorGetsTheMenusItsRightsAllowWithTheirParents() throws Exception {
		assertTrue(new TMenuList().initData("HIS"));
		// A role list constructed with NODB fails to load, so initData returns false.
		assertFalse(new TRoleList("NODB").initData("HIS"));
		assertTrue(new TRoleList().initData("HIS"));
		HashMap<String, TRole> Roles = TRoleList.getMap("HIS", "01");
		assertEquals(1, Roles.size());
		assertEquals("0111", Roles.get("1101").getCQX());

		ArrayList<TMenu> Menus = TMenuList.getMap("HIS", "01");
		assertEquals(5, Menus.size());
		// clearMenu drops the cached menus for HIS, and loading them again gives the same five.
		assertTrue(TMenuList.clearMenu("HIS"));
		assertTrue(new TMenuList().initData("HIS"));
		assertEquals(5, TMenuList.getMap("HIS", "01").size());
		TBCZY Czy = new TBCZY();
		// setMenu yields two entries: the allowed item 挂号 first and its parent 门诊管理 after it. With
		// no roles it returns false.
		assertTrue(Czy.setMenu(Roles, "HIS", Menus));
		assertEquals(2, Czy.getMenu().size());
		assertEquals("挂号", Czy.getMenu().get(0).getCMC());
		assertEquals("gh.html", Czy.getMenu().get(0).getCLINK());
		assertEquals("门诊管理", Czy.getMenu().get(1).getCMC());
		assertEquals("10", Czy.getMenu().get(1).getIGNID());
		assertFalse(Czy.setMenu(new HashMap<String, TRole>(), "HIS", Menus));
	}

	public static class Validata extends TValidata {
		protected boolean ReadLocalCzy(TBCZY CZY, String SysNo) {
			return true;
		}
	}

	@Test
	public void loginIsRefusedByTheLicenceCheck() throws Exception {
		Validata Val = new Validata();
		assertNull(Val.Login("0001", "123", "HIS"));
		assertEquals(500, Val.getErrType());
		SysDef.WConfig.setProperty("HIS", "3F2A9C0B1D4E5A6F7788");
		try {
			assertNull(Val.Login("0001", "123", "HIS"));
			assertEquals(500, Val.getErrType());
		} finally {
			SysDef.WConfig.remove("HIS");
		}
	}
}
