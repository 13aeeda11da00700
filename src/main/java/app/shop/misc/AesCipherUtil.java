/*
 * Encrypts and decrypts text with AES in CBC mode and carries the ciphertext as an uppercase hex
 * string. encryptToHex turns the text into UTF-8 bytes, encrypts them through encryptBytes and
 * hex-encodes the result. decryptFromHex reverses this through hexToBytes, decryptBytes and UTF-8
 * decoding. Both directions build the key and IV the same way, by padding or cutting the given
 * strings to 16 characters, so both sides must use identical key and IV strings. Failures are
 * printed and become null results instead of exceptions.
 */
package app.shop.misc;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherUtil {
    // AES算法，CBC模式，PKCS5补齐
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encryptToHex(String contentToEncrypt, String cipherKey, String iv) {
        byte[] cipherData = null;
        try {
            cipherData = contentToEncrypt.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The key and IV go through the same pad-or-cut rules that decryptFromHex uses, so
        // ciphertext made here decrypts only with the same key and iv strings.
        byte[] result = encryptBytes(cipherData, cipherKey, iv);
        String cipherText = toHex(result);
        return cipherText;
    }

    /**
     * Each byte becomes two hex digits. The & 0xFF removes sign extension, so byte -1 gives "ff"
     * rather than "ffffffff". A single digit such as "a" for 10 gets a leading "0". For example,
     * {10, -1} gives "0AFF" once uppercased.
     */
    public static String toHex(byte[] data) {
        StringBuffer hexStringBuffer = new StringBuffer(data.length * 2);
        String hex;
        for (int i = 0; i < data.length; i++) {
            hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() == 1) {
                hexStringBuffer.append("0");
            }
            hexStringBuffer.append(hex);
        }
        return hexStringBuffer.toString().toUpperCase();
    }

    /**
     * Normalises the key text to exactly 16 characters. Null counts as empty, short keys are
     * right-padded with '0' and long ones are cut, so "abc" becomes "abc0000000000000". Those
     * characters are then encoded as UTF-8 to form the AES key bytes.
     */
    private static SecretKeySpec buildKeySpec(String cipherKey) {
        String cipherKeyStr = cipherKey == null ? "" : cipherKey;
        StringBuffer sbKey = new StringBuffer(16);
        sbKey.append(cipherKeyStr);
        while (sbKey.length() < 16) {
            sbKey.append("0");
        }
        if (sbKey.length() > 16) {
            sbKey.setLength(16);
        }
        byte[] raw = null;
        try {
            raw = sbKey.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        return skeySpec;
    }

    /**
     * Creates a new Cipher on each call, so calls share no cipher state. Any exception from key
     * setup, init or doFinal is printed and the method returns null, so callers must check for
     * null.
     */
    public static byte[] encryptBytes(byte[] cipherData, String cipherKey, String iv) {
        byte[] resultData = null;
        try {
            SecretKeySpec skeySpec = buildKeySpec(cipherKey);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            IvParameterSpec ivParameterSpec = buildIvSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
            resultData = cipher.doFinal(cipherData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultData;
    }

    /**
     * Returns null when hex parsing or decryption fails: decryptBytes then yields null and the
     * UTF-8 decoding step is skipped.
     */
    public static String decryptFromHex(String contentToDecrypt, String cipherKey, String iv) {
        byte[] originData = null;
        try {
            originData = hexToBytes(contentToDecrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] result = decryptBytes(originData, cipherKey, iv);

        String originText = null;
        if (result != null) {
            try {
                originText = new String(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return originText;
    }

    /**
     * Builds the IV with the same 16-character pad-or-cut rule as buildKeySpec. CBC needs a
     * 16-byte IV, which these characters give when each encodes to one UTF-8 byte.
     */
    private static IvParameterSpec buildIvSpec(String iv) {
        String ivStr = iv == null ? "" : iv;
        StringBuffer sbIv = new StringBuffer(16);
        sbIv.append(ivStr);
        while (sbIv.length() < 16) {
            sbIv.append("0");
        }
        if (sbIv.length() > 16) {
            sbIv.setLength(16);
        }
        byte[] raw = null;
        try {
            raw = sbIv.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        IvParameterSpec ivParameterSpec = new IvParameterSpec(raw);
        return ivParameterSpec;
    }

    public static byte[] decryptBytes(byte[] originData, String cipherKey, String iv) {
        byte[] resultData = null;
        try {
            SecretKeySpec skeySpec = buildKeySpec(cipherKey);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            IvParameterSpec ivParameterSpec = buildIvSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
            resultData = cipher.doFinal(originData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultData;
    }

    /**
     * Parses pairs of hex digits into bytes, ignoring case because the input is lowercased first.
     * Null or fewer than two characters give an empty array. An odd-length string loses its last
     * character through integer halving, so "0aF" yields {10}. A non-hex pair makes
     * Integer.parseInt throw NumberFormatException.
     */
    private static byte[] hexToBytes(String str) {
        if (str == null || str.length() < 2) {
            return new byte[0];
        } else {
            str = str.toLowerCase();
            int l = str.length() / 2;
            byte[] result = new byte[l];
            for (int i = 0; i < l; i++) {
                String tmp = str.substring(2 * i, 2 * i + 2);
                result[i] = (byte) (Integer.parseInt(tmp, 16) & 0xFF);
            }
            return result;
        }
    }

}
