package com.minetro.tools;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the channel-list file format: every line of tvlist.txt and dflist.txt is Base64 of
 * AES/ECB/PKCS5Padding ciphertext under the list key numbered n.
 */
public class AESTools {
	private final SecretKeySpec key;

	private AESTools(SecretKeySpec key) {
		this.key = key;
	}

	/**
	 * List key n is the first 16 bytes of SHA-256 over "minetro.jslive.list." followed by n.
	 */
	public static AESTools getKey(int n) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(("minetro.jslive.list." + n).getBytes("UTF-8"));
			return new AESTools(new SecretKeySpec(hash, 0, 16, "AES"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns the plain line, or null when the line is not Base64 or does not decrypt.
	 */
	public String decode(String line) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.decode(line, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
