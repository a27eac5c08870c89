/*
 * String encryption helpers. A seed string is stretched by PBKDF2 into an AES key, the text bytes
 * are encrypted and returned as uppercase hex, and decrypt undoes these steps in reverse order.
 * Both directions use the platform default charset for string bytes, so a round trip relies on the
 * same default charset at both ends.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {



	public static String encrypt(String seed, String cleartext)

	throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,

	IllegalBlockSizeException, NoSuchPaddingException, InvalidKeySpecException {

		byte[] rawKey = getRawKey(seed.getBytes());

		byte[] result = encrypt(rawKey, cleartext.getBytes());

		return toHex(result);

	}


	/**
	 * Gives two characters per byte; a null array yields an empty string.
	 */
	public static String toHex(byte[] buf) {

		if (buf == null)

		return "";

		StringBuffer result = new StringBuffer(2*buf.length);

		for (int i = 0; i < buf.length; i++) {

			appendHex(result, buf[i]);

		}

		return result.toString();

	}



	private static final String HEX = "0123456789ABCDEF";

	private static void appendHex(StringBuffer sb, byte b) {

		// Writes the high nibble, then the low one. The mask stops sign extension, so byte -1
		// becomes "FF" and 0x0A becomes "0A".
		sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));

	}

	public static byte[] fromHex(String hex) {

		// Odd-length input drops its last character, and a null string throws.
		byte[] binary = new byte[hex.length() / 2];

		for (int i = 0; i < binary.length; i++) {

			// Each pair is parsed as base 16: "A5" gives 165, which the cast stores as -91.
			binary[i] = (byte) Integer.valueOf(hex.substring(i*2 , i*2 +2), 16).intValue();

		}

		return binary;

	}


	private static byte[] encrypt(byte[] raw, byte[] clear)

	throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,

	IllegalBlockSizeException, NoSuchPaddingException {

		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

		Cipher cipher = Cipher.getInstance("AES");

		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

		byte[] encrypted = cipher.doFinal(clear);

		return encrypted;

	}

	
	public static String decrypt(String seed, String encrypted)

	throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,

	IllegalBlockSizeException, NoSuchPaddingException, InvalidKeySpecException {

		// Must use the same seed as encrypt so that the same key is rebuilt.
		byte[] rawKey = getRawKey(seed.getBytes());

		byte[] enc = fromHex(encrypted);

		byte[] result = decrypt(rawKey, enc);

		return new String(result);

	}

	// PBKDF2 gives the same 128-bit key for the same seed on every platform.
	private static byte[] getRawKey(byte[] seed) throws NoSuchAlgorithmException, InvalidKeySpecException {

		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");

		// The seed serves as both password and salt, with 1000 iterations and a 128-bit output.
		PBEKeySpec spec = new PBEKeySpec(new String(seed).toCharArray(), seed, 1000, 128);

		byte[] raw = factory.generateSecret(spec).getEncoded();

		return raw;

	}


	private static byte[] decrypt(byte[] raw, byte[] encrypted)

	throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,

	IllegalBlockSizeException, NoSuchPaddingException {

		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

		Cipher cipher = Cipher.getInstance("AES");

		cipher.init(Cipher.DECRYPT_MODE, skeySpec);

		byte[] decrypted = cipher.doFinal(encrypted);

		return decrypted;

	}


}
