/*
 * Encrypts a message with AES under a caller-supplied key string and returns the ciphertext as
 * Base64 text. encrypt writes the key bytes to a shared static field, and buildKey then reads that
 * field, so within one call the two steps must run in that order.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

	private static byte[] key = { 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L',
			'D', 'E', 'R', '_', 'K', 'E', 'Y', '0' };

	public static String encrypt(String message, String SECRET_KEY)
			throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		// The key string must give 16, 24 or 32 bytes, or cipher.init throws InvalidKeyException.
		key = SECRET_KEY.getBytes();

		Key aesKey = buildKey();
		Cipher cipher = null;

		cipher = Cipher.getInstance("AES");

		cipher.init(Cipher.ENCRYPT_MODE, aesKey);

		// The message bytes come from the platform's default charset.
		return Base64Encoder.encodeToString(cipher.doFinal(message.getBytes()),
				false);
	}

	private static Key buildKey() {
		return new SecretKeySpec(key, "AES");
	}
}
