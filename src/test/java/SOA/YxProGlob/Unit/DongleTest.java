/*
 * Checks that network-dog functions are refused: SerchDog.Serch returns 97, GetInfo returns an
 * empty string, and uPassWord.encrypt and TBaseFuns.GetHzPy both throw the not-found message.
 */
package SOA.YxProGlob.Unit;

import static org.junit.Assert.*;

import SOA.Basic.FunFuns.TBaseFuns;
import SOA.YxProGlob.Busy.SerchDog;

import org.junit.Test;

/** 网络狗（替身）永远拒绝：经由代码自身的调用路径 */
public class DongleTest {

	@Test
	public void dongleFunctionsAreRefused() throws Exception {
		assertEquals(97, SerchDog.Serch());
		assertEquals("", SerchDog.GetInfo("0000"));
		try {
			uPassWord.encrypt("123");
			fail();
		} catch (Exception e) {
			assertEquals("没有找到网络狗", e.getMessage());
		}
		try {
			new TBaseFuns().GetHzPy("中文");
			fail();
		} catch (Exception e) {
			assertEquals("没有找到网络狗", e.getMessage());
		}
	}
}
