/*
 * DES helpers in two styles. The first is CBC without padding, with the text filled with zero
 * bytes to whole blocks and carried as upper-case hex. The second is CBC with PKCS5 padding,
 * carried as Base64. Each call builds a fresh Cipher, and both styles fall back to the shared
 * static defaultKey or draw their IV from it. The hex and byte helpers print errors and return
 * null.
 */
package com.peldalin.sdk.lib.util;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class CbcDesUtil {

	public static final String ALGORITHM = "DES";
	/**
	 * Shared by every call: the key for the Default methods and for a null or empty key argument,
	 * and the IV of the PKCS5 methods; the private constructor overwrites it.
	 */
	static String defaultKey = "YOUR_KEY";

	private static final String PKCS5_TRANSFORMATION = "DES/CBC/PKCS5Padding";
	private static final String NO_PADDING_TRANSFORMATION = "DES/CBC/Nopadding";

	private CbcDesUtil(String key) {
		defaultKey = key;
	}

	private static String encryptHex(String source, String key) {
		String result = null;
		try {

			if (key == null || key.length() == 0) {
				key = defaultKey;
			}
			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key);
			// The cipher takes whole 8-byte blocks: the text is filled up with zero bytes
			byte[] sourceBytes = source.getBytes();
			// Rounds the length up to a multiple of 8, e.g. 13 bytes become 16 with three zero
			// bytes appended; 16 stays 16, so no extra block is added.
			byte[] encryedBytes = cipher.doFinal(Arrays.copyOf(sourceBytes, (sourceBytes.length + 7) / 8 * 8));
			result = toHex(encryedBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String encryptHexDefault(String source) {
		String result = null;
		try {

			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, defaultKey);
			byte[] sourceBytes = source.getBytes();
			byte[] encryedBytes = cipher.doFinal(Arrays.copyOf(sourceBytes, (sourceBytes.length + 7) / 8 * 8));

			result = toHex(encryedBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String decryptHex(String hex, String key) {
		if (key == null || key.length() == 0) {
			key = defaultKey;
		}
		String result = null;
		try {
			byte[] decryedBytes = fromHex(hex);
			Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key);
			// No fill is removed here, so the zero bytes added at encryption stay at the end of
			// the returned string.
			result = new String(cipher.doFinal(decryedBytes));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String decryptHexDefault(String hex) {
		String result = null;
		try {
			byte[] decryedBytes = fromHex(hex);

			Cipher cipher = getCipher(Cipher.DECRYPT_MODE, defaultKey);
			result = new String(cipher.doFinal(decryedBytes));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static Cipher getCipher(int mode, String key)

	throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException {
		// With a fixed zero IV and no padding, doFinal throws unless the input is a whole number
		// of 8-byte blocks.
		IvParameterSpec ivSpec = new IvParameterSpec(new byte[] { 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00 });
		// DESKeySpec uses the first 8 key bytes and throws InvalidKeyException for shorter keys.
		DESKeySpec keySpec = new DESKeySpec(key.getBytes());
		SecretKey skc = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(
				keySpec);
		Cipher cipher = Cipher.getInstance(NO_PADDING_TRANSFORMATION);
		cipher.init(mode, skc, ivSpec);
		return cipher;

	}

	private static String toHex(byte[] buf) {
		StringBuilder hex = new StringBuilder(buf.length);
		for (int i = 0; i < buf.length; i++) {
			// Each byte becomes two upper-case digits, with a leading zero below 0x10, e.g. 0x0A
			// gives "0A".
			String tmp = Integer.toHexString(buf[i] & 0xFF);

			if (tmp.length() < 2) {
				hex.append('0');
			}

			hex.append(tmp.toUpperCase());
		}
		return hex.toString();
	}

	private static byte[] fromHex(String hex) {
		int bytesLen = hex.length() / 2;
		byte[] buf = new byte[bytesLen];

		char[] chars = hex.toString().toCharArray();

		for (int i = 0; i < bytesLen; i++) {
			// Two digits form one byte, high digit first; an odd final character is ignored.
			buf[i] = (byte) (hexValue(chars[i * 2]) << 4 | hexValue(chars[i * 2 + 1]));
		}
		return buf;
	}

	private static byte hexValue(char c) {
		// Only upper-case digits are recognised; any other character, lower case included, yields
		// -1, which sets every bit it is OR-ed into.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	private static String encryptToBase64(String key, String data) {

		byte[] encryedBytes = encryptBytes(key, data.getBytes());

		return Base64.encodeToString(encryedBytes, Base64.NO_WRAP);// base64 encode
	}

	private static String decryptFromBase64(String key, String data) {

		byte[] dataBytes = Base64.decode(data.getBytes(), Base64.NO_WRAP);
		// A failed decryption makes decryptBytes return null, and the String constructor then
		// throws NullPointerException to the caller.
		byte[] bytes = decryptBytes(key, dataBytes);

		return new String(bytes);
	}

	/**
	 * Encrypt the data with DES/CBC/PKCS5Padding, the default key is the IV.
	 */
	private static byte[] encryptBytes(String key, byte[] src) {

		try {

			// 从原始密匙数据创建DESKeySpec对象
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			// 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance(ALGORITHM);
			// The IV is the bytes of defaultKey, not of the key argument, so both sides must share
			// defaultKey as well; DES CBC needs exactly 8 IV bytes, or init throws and null is
			// returned.
			SecretKey secretKey = keyFactory.generateSecret(dks);
			// 使用DES算法创建一个加密算法的cipher
			Cipher cipher = Cipher.getInstance(PKCS5_TRANSFORMATION);
			// 用密匙初始化cipher对象
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(
					defaultKey.getBytes()));
			return cipher.doFinal(src);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Decrypt the data with DES/CBC/PKCS5Padding, the default key is the IV.
	 */
	private static byte[] decryptBytes(String key, byte[] source) {

		try {

			// 从原始密匙数据创建DESKeySpec对象
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			// 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance(ALGORITHM);
			SecretKey secretKey = keyFactory.generateSecret(dks);
			// 使用DES算法创建一个解密算法的cipher
			Cipher cipher = Cipher.getInstance(PKCS5_TRANSFORMATION);
			// 用密匙初始化cipher对象
			cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(
					defaultKey.getBytes()));
			return cipher.doFinal(source);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
