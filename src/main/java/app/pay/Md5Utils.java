/*
 * Supplies MD5 hex digests, random nonces and a seconds clock for payment signing.
 */
package app.pay;

import java.security.MessageDigest;
import java.security.SecureRandom;

public class Md5Utils {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private static final SecureRandom RANDOM = new SecureRandom();

	private Md5Utils() {

	}

	/**
	 * Hashes 16 random bytes from one shared SecureRandom, giving a 32-character lower-case hex
	 * string.
	 */
	public static final String createNonce() {
		byte[] nonceBytes = new byte[16];
		RANDOM.nextBytes(nonceBytes);
		String nonce = md5Hex(nonceBytes);

		return nonce;
	}

	// Lower-case hex MD5 of the buffer, or null if hashing fails.
	public static final String md5Hex(byte[] buffer) {
		String ret = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(buffer);
			byte[] results = digest.digest();
			int nLength = results.length;
			char[] cChars = new char[nLength * 2];
			int k = 0;
			for (int i = 0; i < nLength; i++) {
				byte byte0 = results[i];
				// Each byte becomes two characters, high nibble first. The mask after the shift
				// drops the sign bits that >>> leaves on a promoted negative byte, so 0xAB gives
				// 'a' then 'b'.
				cChars[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
				cChars[k++] = HEX_DIGITS[byte0 & 0xf];
			}
			ret = new String(cChars);
		} catch (Exception e) {
		}
		return ret;
	}

	public static final long currentTimeSeconds() {
		return System.currentTimeMillis() / 1000;
	}

}
