/*
 * Round-trips a text through uCrypt.Encrypt2 and Decrypt2. The result is upper-case hex that does
 * not contain the plain text, and changing either the string key or the number key gives back
 * something else.
 */
package SOA.YxProGlob.Unit;

import static org.junit.Assert.*;

import org.junit.Test;

public class uCryptTest {

	@Test
	public void decryptGivesBackTheTextOnlyWithTheSameKeys() throws Exception {
		String Text = "HIS=2026-12-31+门诊收费";
		String Secret = uCrypt.Encrypt2(Text, "001", 35762);
		assertTrue(Secret.matches("[0-9A-F]+"));
		assertFalse(Secret.contains("HIS"));
		assertEquals(Text, uCrypt.Decrypt2(Secret, "001", 35762));
		assertNotEquals(Text, uCrypt.Decrypt2(Secret, "002", 35762));
		assertNotEquals(Text, uCrypt.Decrypt2(Secret, "001", 35763));
	}
}
