/*
 * Symmetric byte cipher. A 16-bit seed is derived from the key string and number. Each UTF-8 byte
 * is XORed with the seed's high byte, and the seed then advances using the cipher byte, so
 * decryption can replay the same seed sequence from the ciphertext alone.
 */
package SOA.YxProGlob.Unit;

import java.io.ByteArrayOutputStream;

/**可逆加解密：密钥由KeyStr和Key共同决定，密文为十六进制串*/
public class uCrypt {
	private static final int C1 = 52845;
	private static final int C2 = 22719;

	//由KeyStr和Key生成初始种子
	private static int Seed(String KeyStr, int Key) throws Exception {
		int Seed = Key & 0xFFFF;
		for (byte b : KeyStr.getBytes("UTF-8")) {
			Seed = ((Seed + (b & 0xFF)) * C1 + C2) & 0xFFFF;
		}
		return Seed;
	}

	/**加密*/
	public static String Encrypt2(String inStr, String KeyStr, int Key) throws Exception {
		int Seed = Seed(KeyStr, Key);
		StringBuilder Result = new StringBuilder();
		for (byte b : inStr.getBytes("UTF-8")) {
			int c = ((b & 0xFF) ^ (Seed >> 8)) & 0xFF;
			Seed = ((c + Seed) * C1 + C2) & 0xFFFF;
			// Each byte becomes two uppercase hex digits, so the output is twice as long as the
			// UTF-8 input.
			Result.append(String.format("%02X", c));
		}
		return Result.toString();
	}

	/**解密*/
	public static String Decrypt2(String inStr, String KeyStr, int Key) throws Exception {
		int Seed = Seed(KeyStr, Key);
		ByteArrayOutputStream Result = new ByteArrayOutputStream();
		// An odd trailing hex digit is skipped; non-hex characters throw NumberFormatException.
		for (int i = 0; i + 1 < inStr.length(); i += 2) {
			int c = Integer.parseInt(inStr.substring(i, i + 2), 16);
			Result.write((c ^ (Seed >> 8)) & 0xFF);
			// The seed advances from the cipher byte c, as in Encrypt2, which keeps the two sides
			// in step.
			Seed = ((c + Seed) * C1 + C2) & 0xFFFF;
		}
		return Result.toString("UTF-8");
	}
}
