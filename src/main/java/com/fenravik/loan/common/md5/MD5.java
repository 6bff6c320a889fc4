/*
 * Creates a random symmetric key for a named algorithm and encrypts UTF-8 text with such a key,
 * returning the ciphertext as lowercase hex. Checked crypto exceptions from both steps are
 * rethrown as IllegalStateException.
 */
package com.fenravik.loan.common.md5;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 加密处理（上传文件ID的生成等）
 */
public class MD5 {

	/**
	 * 生成指定算法（如"DES"）的随机密钥
	 */
	public SecretKey createSecretKey(String algorithm) {
		try {
			return KeyGenerator.getInstance(algorithm).generateKey();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 用密钥加密字符串，返回十六进制字符串
	 */
	public String encryptToDES(SecretKey key, String info) {
		try {
			// Only the key's algorithm name is given, so the provider's default mode and padding
			// apply.
			Cipher cipher = Cipher.getInstance(key.getAlgorithm());
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// Each ciphertext byte becomes two hex characters.
			return HexFormat.of().formatHex(cipher.doFinal(info.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
