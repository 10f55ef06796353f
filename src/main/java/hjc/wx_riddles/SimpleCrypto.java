/*
 * Turns text into lowercase hex ciphertext and back. cipher() builds the key from the seed,
 * encrypt hexes the output bytes, and decrypt parses the hex pair by pair before decrypting. Under
 * a different seed, decryption throws or returns other text.
 */
package hjc.wx_riddles;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// AES with a key made from the seed, as hex text. The same input always gives the same output,
// so that an encrypted device id can be looked up as a note's title.
public class SimpleCrypto {

	public static String encrypt(String seed, String cleartext) throws Exception {
		byte[] result = cipher(Cipher.ENCRYPT_MODE, seed).doFinal(cleartext.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : result) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		// An odd length drops the last hex digit, and a non-hex pair throws NumberFormatException.
		byte[] data = new byte[encrypted.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE, seed).doFinal(data), "UTF-8");
	}

	private static Cipher cipher(int mode, String seed) throws Exception {
		// The first 16 bytes of the seed's SHA-256 form an AES-128 key. With PKCS5 padding, a
		// 36-byte id pads to 48 bytes, which is 96 hex characters.
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")), 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}
}
