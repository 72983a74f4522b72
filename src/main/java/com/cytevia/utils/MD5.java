/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as
 * lowercase hex, or null if the MD5 algorithm is unavailable.
 */
package com.cytevia.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	public static String md5sum(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(s.getBytes());
			byte[] digest = md.digest();

			StringBuilder hexDigest;
			int length = digest.length;
			hexDigest = new StringBuilder(length << 1); // Multiply by 2
			for (int i = 0; i < length; i++) {
				// Masking before shifting avoids sign extension: byte -1 becomes 0xF0, then 15,
				// then 'f'.
				hexDigest.append(Character.forDigit(
						(digest[i] & 0xf0) >> 4, 16));
				hexDigest.append(Character.forDigit(digest[i] & 0xf, 16));
			}
			return hexDigest.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return null;
	}
}
