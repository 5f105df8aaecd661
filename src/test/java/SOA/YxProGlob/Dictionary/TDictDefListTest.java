/*
 * Loads the dictionary tables into memory and checks the lookups. Each TDictDef indexes its rows
 * by code, by name, and by a third map from key to row position that the test supplies itself.
 * reIntiData reloads one dictionary after a database change. A TBSYSTABLES entry naming a table
 * that does not exist makes both loaders return false, and the test removes that entry and
 * restores the row in finally.
 */
package SOA.YxProGlob.Dictionary;

import static org.junit.Assert.*;

import SOA.TestEnv;
import SOA.YxProGlob.Unit.uDBOpr;

import java.util.Collections;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

public class TDictDefListTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestEnv.init();
	}

	@Test
	public void dictionariesAreIndexedByKeyAndName() throws Exception {
		assertTrue(new TDictDefList().initData());
		TDictDef Xb = TDictDefList.getMap().get("TBZDXB");
		assertEquals("男", Xb.getHashIndex1("1").attributeValue("CMC"));
		assertEquals("2", Xb.getHashIndex2("女").attributeValue("CBM"));
		assertNull(Xb.getHashIndex1("9"));
		// The third index maps a key to a zero-based row position, so F pointing at 1 yields the
		// second row, code 2.
		Xb.setHashIndex3(new HashMap<String, Integer>(Collections.singletonMap("F", 1)));
		assertEquals("2", Xb.getHashIndex3("F").attributeValue("CBM"));
		TDictDef Ks = TDictDefList.getMap().get("TBZDKS");
		// TBZDKS is keyed by two codes joined with |.
		assertEquals("外科", Ks.getHashIndex1("51082|02").attributeValue("CMC"));
		assertEquals(2, TDictDefList.getDictDom("TBZDKS").selectNodes("xml/Rows/Row").size());

		new uDBOpr().Execute("UPDATE TBZDXB SET CMC='男性' WHERE CBM='1'", null, null);
		try {
			assertTrue(new TDictDefList().reIntiData("ZD001"));
			assertEquals("男性", TDictDefList.getMap().get("TBZDXB").getHashIndex1("1").attributeValue("CMC"));
		} finally {
			new uDBOpr().Execute("UPDATE TBZDXB SET CMC='男' WHERE CBM='1'", null, null);
		}
		new uDBOpr().Execute("INSERT INTO TBSYSTABLES (CBM, CMC, IJZMS) VALUES ('ZD009', 'TBNONE', 1)", null, null);
		try {
			assertFalse(new TDictDefList().initData());
			assertFalse(new TDictDefList().reIntiData("ZD009"));
		} finally {
			new uDBOpr().Execute("DELETE FROM TBSYSTABLES WHERE CBM='ZD009'", null, null);
		}
	}
}
