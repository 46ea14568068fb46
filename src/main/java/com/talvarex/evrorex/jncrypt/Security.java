package com.talvarex.evrorex.jncrypt;

import android.util.Base64;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;

import java.nio.charset.StandardCharsets;

/**
 * Decrypts what the newsstand sends encrypted (issue paths, bucket names, guest ids, SEI
 * folders and passwords): Base64 of JNCryptor (RNCryptor v3, AES-256) data. A text that
 * does not decrypt gives null.
 */
public class Security {

	private static final String DECRYPTION_KEY = "YOUR_DECRYPTION_KEY";

	/** Decrypts with the app's key followed by the given key (the edition id, or ""). */
	public static String getD(String cipherText, String key) {
		return decrypt(cipherText, DECRYPTION_KEY + key);
	}

	/** Decrypts with the given key followed by the edition id. */
	public static String getE(String cipherText, String editionId, String key) {
		return decrypt(cipherText, key + editionId);
	}

	private static String decrypt(String cipherText, String password) {
		try {
			byte[] plain = new AES256JNCryptor().decryptData(Base64.decode(cipherText, Base64.DEFAULT), password.toCharArray());
			return new String(plain, StandardCharsets.UTF_8);
		} catch (CryptorException | IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}
}
