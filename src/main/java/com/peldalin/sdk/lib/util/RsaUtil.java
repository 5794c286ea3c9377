/*
 * RSA helpers taking keys as Base64 strings: private keys in PKCS#8 form and public keys in X.509
 * form. That is exactly what generateKeyPair followed by encodePrivateKey and encodePublicKey
 * produce. Signing and verifying use MD5withRSA, and each encrypt or decrypt helper makes one
 * cipher call, so its input must fit one RSA block. decryptJsonArray handles longer payloads split
 * into one Base64 block per array element. Each helper rebuilds its key from the string on every
 * call.
 */
package com.peldalin.sdk.lib.util;

import android.util.Base64;

import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("unused")
public final class RsaUtil {

	public static final String ALGORITHM = "RSA";
	/**
	 * Used by both sign and verify, so both sides must agree on it.
	 */
	public static final String SIGNATURE_ALGORITHM = "MD5withRSA";

	/**
	 * Map keys shared by generateKeyPair and the encode methods; a map without the entry makes
	 * those methods throw NullPointerException on getEncoded.
	 */
	private static final String PUBLIC_KEY_NAME = "RSAPublicKey";
	private static final String PRIVATE_KEY_NAME = "RSAPrivateKey";

	/**
	 * 用私钥对信息生成数字签名 Method sign.
	 * 
	 * @param data
	 *            加密数据
	 * @param privateKey
	 *            私钥
	 * @return String
	 */
	private static String sign(byte[] data, String privateKey)
			throws InvalidKeyException, NoSuchAlgorithmException,
			SignatureException, InvalidKeySpecException {
		// 解密由base64编码的私钥
		byte[] keyBytes = Base64.decode(privateKey, Base64.NO_WRAP);
		// 构造PKCS8EncodedKeySpec对象
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		// 按照指定的算法产生私钥
		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
		// 生成私钥
		PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
		// 用私钥对信息生成数字签名
		java.security.Signature signature = java.security.Signature
				.getInstance(SIGNATURE_ALGORITHM);
		signature.initSign(priKey);
		signature.update(data);
		// The signature covers exactly the bytes given and is Base64 without line breaks, the form
		// verify decodes.
		String signatureData = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		return signatureData;
	}

	/**
	 * 校验数字签名 Method verify.
	 * 
	 * @param data
	 *            加密数据
	 * @param publicKey
	 *            公钥
	 * @param signatureData
	 *            数字签名
	 * @return boolean
	 */
	private static boolean verify(byte[] data, String publicKey,
			String signatureData) throws InvalidKeyException,
			NoSuchAlgorithmException, SignatureException,
			InvalidKeySpecException {

		// 解密由base64编码的公钥
		byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
		// 构造X509EncodedKeySpec对象
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		// 按照指定的算法产生公钥
		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
		// 生成公钥
		PublicKey pubKey = keyFactory.generatePublic(keySpec);
		// 用公钥校验数字签名
		java.security.Signature signature = java.security.Signature
				.getInstance(SIGNATURE_ALGORITHM);
		signature.initVerify(pubKey);
		// verify returns false when the signature does not match the data; a malformed key string
		// makes the key steps above throw instead.
		signature.update(data);
		// 验证签名是否正常
		return signature.verify(Base64.decode(signatureData, Base64.NO_WRAP));

	}

	/**
	 * 用私钥解密 Method decryptWithPrivateKey.
	 * 
	 * @param encryData
	 *            加密数据
	 * @param privateKey
	 *            私钥
	 * @return byte[]
	 */
	private static byte[] decryptWithPrivateKey(byte[] encryData,
			String privateKey) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		// 对密钥解码
		byte[] keyBytes = Base64.decode(privateKey, Base64.NO_WRAP);

		// 取得私钥
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
		Key privateK = keyFactory.generatePrivate(pkcs8KeySpec);
		// 对数据解密

		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		// The transformation is the bare "RSA" from the key factory, so padding is the provider
		// default; decryptWithPublicKey and decryptJsonArray name PKCS#1 padding explicitly
		// instead.
		cipher.init(Cipher.DECRYPT_MODE, privateK);
		return cipher.doFinal(encryData);

	}

	/**
	 * 用公钥解密 Method decryptWithPublicKey.
	 * 
	 * @param encryData
	 *            加密数据
	 * @param publicKey
	 *            公钥
	 * @return byte[]
	 */
	private static byte[] decryptWithPublicKey(byte[] encryData,
			String publicKey) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		// 对密钥解码
		byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);

		// 取得公钥
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
		Key publicK = keyFactory.generatePublic(x509KeySpec);
		// 对数据解密

		Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
		// Public-key decryption recovers data that was encrypted with the matching private key.
		cipher.init(Cipher.DECRYPT_MODE, publicK);
		return cipher.doFinal(encryData);

	}

	/**
	 * Each array element is one Base64 RSA block. With a 1024-bit key a block is 128 bytes and
	 * PKCS#1 padding leaves at most 117 bytes of text, so a longer payload arrives in pieces. The
	 * pieces are joined in array order and only then URL-decoded, so an escape split across two
	 * elements, such as "%2" and "F", still decodes. Any failure returns null.
	 */
	private static String decryptJsonArray(String publicKey, String jsonArray) {
		try {
			JSONArray array = null;
			array = new JSONArray(jsonArray);
			StringBuffer builder = new StringBuffer();
			for (int i = 0, len = array.length(); i < len; i++) {
				String item = array.getString(i);

				// 对用公钥加密的数据进行解码
				byte[] encryedBytes = Base64.decode(item, Base64.NO_WRAP);

				// 对密钥解码
				byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);

				// 取得公钥
				X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(
						keyBytes);
				KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
				Key publicK = keyFactory.generatePublic(x509KeySpec);
				// 对数据解密

				final Cipher cipher = Cipher
						.getInstance("RSA/None/PKCS1Padding");
				cipher.init(Cipher.DECRYPT_MODE, publicK);
				byte[] resultBytes = cipher.doFinal(encryedBytes);

				// new String turns each decrypted piece into text with the default charset before
				// it is appended.
				builder.append(new String(resultBytes));
			}

			// The one-argument URLDecoder.decode uses the platform default charset.
			String decoded = URLDecoder.decode(builder.toString());
			return decoded;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * 用公钥加密 Method encryptWithPublicKey.
	 */
	private static byte[] encryptWithPublicKey(byte[] data, String publicKey)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		// 对公钥解码
		byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);

		// 取得公钥
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
		Key publicK = keyFactory.generatePublic(x509KeySpec);

		// 对数据加密
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		cipher.init(Cipher.ENCRYPT_MODE, publicK);
		// The ciphertext length equals the key size in bytes, 128 for a 1024-bit key.
		return cipher.doFinal(data);

	}

	/**
	 * 私钥加密 Method encryptWithPrivateKey.
	 */
	private static byte[] encryptWithPrivateKey(byte[] data, String privateKey)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		// 对私钥解码
		byte[] keyBytes = Base64.decode(privateKey, Base64.NO_WRAP);

		// 取得私钥
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
		Key privateK = keyFactory.generatePrivate(pkcs8KeySpec);

		// 对数据加密
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		// Padding is the provider default for "RSA", as in encryptWithPublicKey.
		cipher.init(Cipher.ENCRYPT_MODE, privateK);
		return cipher.doFinal(data);

	}

	/**
	 * 取得私钥 Method encodePrivateKey.
	 */
	private static String encodePrivateKey(Map<String, Object> keyMap) {
		// 获取密匙对象
		Key key = (Key) keyMap.get(PRIVATE_KEY_NAME);
		// 获取key对象对应的密匙
		byte[] keyBytes = key.getEncoded();
		// 先把获得的字节码转换成字符串

		return Base64.encodeToString(keyBytes, Base64.NO_WRAP);

	}

	/**
	 * 取得公钥 Method encodePublicKey.
	 */
	private static String encodePublicKey(Map<String, Object> keyMap) {
		// 获取密匙对象
		Key key = (Key) keyMap.get(PUBLIC_KEY_NAME);
		// 获取key对象对应的密匙
		byte[] keyBytes = key.getEncoded();
		// 然后进行base64编码
		return Base64.encodeToString(keyBytes, Base64.NO_WRAP);

	}

	/**
	 * 生成密钥对 Method generateKeyPair.
	 * 
	 * @return Map<String,Object>
	 */
	private static Map<String, Object> generateKeyPair()
			throws NoSuchAlgorithmException {

		KeyPairGenerator keyPairGenerator = KeyPairGenerator
				.getInstance(ALGORITHM);
		// A 1024-bit modulus gives 128-byte ciphertext blocks and signatures.
		keyPairGenerator.initialize(1024);
		// 生成密匙对
		KeyPair keyPair = keyPairGenerator.generateKeyPair();
		// 得到公钥
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
		// 得到私钥
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
		// 把公钥和密钥封装成Map对象
		Map<String, Object> keyMap = new HashMap<String, Object>(2);
		// Keys are stored as objects; encodePublicKey and encodePrivateKey later turn them into
		// the Base64 X.509 and PKCS#8 strings that the other methods take.
		keyMap.put(PUBLIC_KEY_NAME, publicKey);
		keyMap.put(PRIVATE_KEY_NAME, privateKey);

		return keyMap;
	}

}
