/*
 * Provides hex conversion, MD5, seed-keyed AES and a reversible XOR-plus-Base64 encoding. encrypt
 * and decrypt both derive the key from the seed with generateAesKey, and encrypt returns uppercase
 * hex that decrypt parses back, so both sides need the same seed string.
 */
package com.velralix.android.csw.others.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

	public static String encrypt(String nonce_str, String source)
			throws Exception {
		// Uses the platform default charset for both seed and text, so the key only matches when
		// both sides use the same charset.
		byte[] aes_key = generateAesKey(nonce_str.getBytes());
		byte[] result = aesEncrypt(aes_key, source.getBytes());
		return bytesToHex(result);
	}

	public static String bytesToHex(byte[] bytes) {
		if (bytes == null)
			return "";
		StringBuffer ret = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			appendHexByte(ret, bytes[i]);
		}
		return ret.toString();
	}

	private static void appendHexByte(StringBuffer ret, byte i) {
		final String HEX_STRING = "0123456789ABCDEF";
		// Splits a byte into nibbles; -85 (0xAB) gives (i >> 4) & 0x0F = 10 -> 'A' and i & 0x0F =
		// 11 -> 'B'.
		ret.append(HEX_STRING.charAt((i >> 4) & 0x0F)).append(
				HEX_STRING.charAt(i & 0x0F));
	}

	public static byte[] hexToBytes(String s) {
		// An odd length drops the last character, so "ABC" gives one byte; "FF" parses to 255 and
		// byteValue makes it -1.
		int length = s.length() / 2;
		byte[] ret = new byte[length];

		for (int i = 0; i < length; i++) {
			ret[i] = Integer.valueOf(s.substring(i * 2, i * 2 + 2), 16)
					.byteValue();
		}

		return ret;
	}

	private static byte[] aesEncrypt(byte[] aesKey, byte[] src)
			throws Exception {

		SecretKeySpec kskey = new SecretKeySpec(aesKey, "AES");
		Cipher cp = Cipher.getInstance("AES/ECB/ZeroBytePadding");
		cp.init(Cipher.ENCRYPT_MODE, kskey);
		return cp.doFinal(src);
	}

	public static String md5(String s) {
		String da = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
			// Create Hex String
			StringBuffer hexString = new StringBuffer("");
			for (int i = 0; i < messageDigest.length; i++) {
				// Maps the signed byte to 0..255 and pads with a leading zero, so -1 becomes "ff"
				// and 5 becomes "05", giving 32 lowercase characters.
				int j = messageDigest[i];
				if (j < 0)
					j = 256 + j;
				if (j < 16)
					hexString.append("0");
				hexString.append(Integer.toHexString(j));
			}
			da = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			System.out.println(e);
		}
		// Returns the empty string if MD5 is unavailable.
		return da;
	}

	public static String decrypt(String seed, String encrypted)
			throws Exception {

		byte[] rawKey = generateAesKey(seed.getBytes());
		byte[] enc = hexToBytes(encrypted);
		byte[] result = aesDecrypt(rawKey, enc);
		return new String(result);
	}

	// 以种子初始化SHA1PRNG生成AES密钥
	private static byte[] generateAesKey(byte[] rawKey) throws Exception {

		// getInstance throws if no provider named "Crypto" exists, and encrypt and decrypt pass
		// that exception on.
		KeyGenerator kgen = KeyGenerator.getInstance("AES");

		SecureRandom sr = null;

		(sr = SecureRandom.getInstance("SHA1PRNG", "Crypto")).setSeed(rawKey);
		SecretKey skey = null;
		kgen.init(128, sr);
		skey = kgen.generateKey();
		rawKey = skey.getEncoded();
		return rawKey;
	}

	private static byte[] aesDecrypt(byte[] rawKey, byte[] encryped)
			throws Exception {
		SecretKeySpec keySpec = new SecretKeySpec(rawKey, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		return cipher.doFinal(encryped);
	}

	public static String encodeBase64Xor(String string) {
		if (string == null) {
			return null;
		} else {
			byte[] data = string.getBytes();
			for (int i = 0; i < data.length; i++) {
				if (i % 2 == 0) {
					// XORs only the even-indexed bytes with one fixed mask; decodeBase64Xor
					// applies the same mask after decoding, so the two undo each other.
					data[i] ^= 0xaa;
				}
			}
            data = Base64.encode(data, Base64.DEFAULT);
			return new String(data);
		}
	}

	public static String decodeBase64Xor(String string) {
		if (string == null) {
			return null;
		} else {
			byte[] data = string.getBytes();
            data = Base64.decode(data, Base64.DEFAULT);
			for (int i = 0; i < data.length; i++) {
				if (i % 2 == 0) {
					data[i] ^= 0xaa;
				}
			}

			return new String(data);
		}
	}

}
