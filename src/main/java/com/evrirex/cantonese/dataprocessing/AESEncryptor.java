package com.evrirex.cantonese.dataprocessing;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a 128-bit key made from the seed (the first half of its SHA-256). The output is the
 * random IV followed by the cipher text, in Base64, so it can be stored as a preference string.
 * Wrong input or a wrong seed throws.
 */
public class AESEncryptor {
	private static final String	TRANSFORMATION	= "AES/CBC/PKCS5Padding";
	private static final int	IV_LENGTH		= 16;

	public static String encrypt(String seed, String clearText) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(seed));
		// Init without an IV makes the cipher pick a random one, so the same text encrypts
		// differently each time. decrypt reads the IV back from the first 16 bytes.
		byte[] iv = cipher.getIV();
		byte[] body = cipher.doFinal(clearText.getBytes("UTF-8"));
		byte[] result = new byte[iv.length + body.length];
		System.arraycopy(iv, 0, result, 0, iv.length);
		System.arraycopy(body, 0, result, iv.length, body.length);
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		// NO_WRAP here matches encrypt.
		byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// Decoded input shorter than 16 bytes throws here.
		cipher.init(Cipher.DECRYPT_MODE, getKey(seed), new IvParameterSpec(data, 0, IV_LENGTH));
		return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
	}

	private static SecretKeySpec getKey(String seed) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
		// The first 16 of the 32 hash bytes, giving AES-128.
		return new SecretKeySpec(hash, 0, 16, "AES");
	}
}
