/*
 * Encrypts or decrypts a string with DES using a key built from a seed string, and passes
 * ciphertext around as lowercase hex. crypt picks the direction, createKey pads or cuts the seed
 * to 8 bytes, and the hex helpers convert between bytes and two-character pairs.
 */
package com.sylarix.module.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

	public static String crypt(String seed, String src, int type) {
		String result = null;
		try {
			Key key = createKey(seed.getBytes());
			Cipher encipher = Cipher.getInstance("DES");
			encipher.init(Cipher.ENCRYPT_MODE, key);
			Cipher decipher = Cipher.getInstance("DES");
			decipher.init(Cipher.DECRYPT_MODE, key);
			// A type of 0 encrypts and any other value decrypts. Both ciphers are built on every
			// call, and any exception leaves the result null.
			result = type == 0 ? bytesToHex(encipher.doFinal(src.getBytes())) :
					new String(decipher.doFinal(hexToBytes(src)));
		} catch (Exception e) {
			//防止alert 信息
		}
		return result;
	}

	private static Key createKey(byte[] arrBTmp)
			throws Exception {
		int l = 8;
		byte[] arrB = new byte[l];
		// Seed bytes past the eighth are ignored. A 3-byte seed fills arrB[0..2] and leaves
		// arrB[3..7] as zero.
		for (int i = 0; (i < arrBTmp.length) && (i < arrB.length); i++) {
			arrB[i] = arrBTmp[i];
		}
		return new SecretKeySpec(arrB, "DES");
	}

	private static byte[] hexToBytes(String src)
			throws Exception {
		byte[] bytes = src.getBytes();
		int length = bytes.length;
		byte[] ret = new byte[length / 2];
		// Each byte comes from two characters, so "0aff" gives {10, -1}. An odd length makes the
		// last pair run past the end and throw.
		for (int i = 0; i < length; i += 2) {
			ret[i / 2] = (byte) Integer.valueOf(new String(bytes, i, 2), 16).intValue();
		}
		return ret;
	}

	private static String bytesToHex(byte[] src)
			throws Exception {
		int l = src.length;
		StringBuffer ret = new StringBuffer(l * 2);
		for (int i = 0; i < l; i++) {
			int b;
			// Adding 256 maps a negative byte into 0..255, so -1 becomes 255 and prints as "ff".
			// Values under 16 get a leading zero to keep two digits.
			for (b = src[i]; b < 0; b += 256) {
			}
			if (b < 16) {
				ret.append("0");
			}
			ret.append(Integer.toString(b, 16));
		}
		return ret.toString();
	}
}
