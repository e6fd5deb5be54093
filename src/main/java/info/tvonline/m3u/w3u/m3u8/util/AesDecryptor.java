/*
 * Decrypts Base64 text with AES under a key built from a string's bytes. A new Cipher is created
 * and initialized on every call, so no cipher state carries over between calls.
 */
package info.tvonline.m3u.w3u.m3u8.util;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
	private SecretKeySpec keySpec = null;
	Cipher cipher = null;
	private byte[] keyBytes = null;

	public AesDecryptor(String key) throws IllegalArgumentException{
		// getBytes uses the platform default charset. The resulting length must be 16, 24 or 32
		// bytes, otherwise cipher.init throws inside decrypt.
		this.keyBytes=key.getBytes();
	}

	/**
	 * Returns null whenever anything fails, such as bad Base64, a wrong key length or bad padding;
	 * the exception is only printed.
	 */
	protected byte[] decrypt(String encryptedString) {
		byte[] decrypted = null;
		try {
			cipher=Cipher.getInstance("AES");
			keySpec = new SecretKeySpec(keyBytes, "AES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			decrypted = cipher.doFinal(android.util.Base64.decode(encryptedString.getBytes(),
                    android.util.Base64.DEFAULT));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypted;
	}

	public String decryptToString(String encryptedString) {
		// A null from decrypt makes this String constructor throw NullPointerException, so callers
		// need their own catch, as StartActivity has.
		return new String(decrypt(encryptedString), Charset.forName("UTF-8"));
	}
}
