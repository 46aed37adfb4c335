/*
 * Hashes the password's UTF-8 bytes with MD5 into 32 lowercase hex digits. Any failure, including
 * a null password, is rethrown as IllegalStateException.
 */
package com.sylarix.module.util;

import java.security.MessageDigest;

/**
 * 密码加密，提交给服务端的是MD5（32位小写十六进制）
 */
public class PasswordEncryptor {

	public static String encrypt(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// & 0xff maps the signed byte to 0–255, so -1 prints as ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
