/*
 * Wraps one DES key in a ready encrypt cipher and a ready decrypt cipher, turning strings into
 * lower-case hex ciphertext and back. Mode and padding are the provider defaults for "DES".
 * Failures inside the ciphers surface as a null result, while malformed hex makes decrypt throw.
 */
package com.peldalin.sdk.lib.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {

    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /** 默认密钥 */
    protected static String DEFAULT_KEY = "YOUR_KEY";
    /**
     * Built once in the constructor and reused; doFinal returns each cipher to its initialised
     * state for the next call.
     */
    private Cipher encryptCipher = null; // 加密工具
    private Cipher decryptCipher = null; // 解密工具

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
            int len = bytes.length;

            StringBuilder hex = new StringBuilder(len << 1);
            for (int j = 0; j < len; j++) {
                // Masking after the shift drops sign extension: byte 0xAF is -81, -81 >> 4 is -6,
                // and -6 & 0x0F is 10, giving 'a'; then 0xAF & 0x0F gives 'f'.
                hex.append(HEX_DIGITS[(bytes[j] >> 4) & 0X0F]);
                hex.append(HEX_DIGITS[bytes[j] & 0X0F]);
            }

            return hex.toString();
        }

    }

    private static byte[] fromHex(String hex) {
        if (hex == null) {
            return null;
        } else {
            int len = hex.length();
            byte[] bytes = new byte[len >> 1];

            int bytesIndex = 0;

            for (int i = 0; i < len; i += 2) {
                // Needs an even length: an odd last character makes charAt throw, and a non-hex
                // pair makes parseInt throw; decrypt catches neither.
                char[] c = { hex.charAt(i), hex.charAt(i + 1) };
                bytes[bytesIndex++] = (byte) Integer.parseInt(new String(c), 16);
            }

            return bytes;
        }

    }

    /**
     * 默认构造方法，使用默认密钥
     */
    public DesCipher() {
        this(DEFAULT_KEY);
    }

    /**
     * 指定密钥构造方法
     * 
     * @param strKey
     *            指定的密钥
     */
    public DesCipher(String strKey) {
        if (strKey == null) {
            strKey = DEFAULT_KEY;
        }

        // Any failure here is swallowed and leaves both ciphers null; encryptBytes and
        // decryptBytes then catch the NullPointerException, so encrypt and decrypt return null.
        try {
            Key key = buildKey(strKey.getBytes());

            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);

            decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        } catch (Exception ignored) {

        }

    }

    /**
     * 加密字节数据
     */
    private byte[] encryptBytes(byte[] byteSource) {
        byte[] result = null;

        try {
            result = encryptCipher.doFinal(byteSource);
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * 加密字符串
     */
    public final String encrypt(String strSource) {
        String strResult = null;

        if (strSource != null) {
            byte[] byteSource = strSource.getBytes();
            byte[] result = encryptBytes(byteSource);

            strResult = toHex(result);
        }

        return strResult;
    }

    /**
     * 解密字节数据
     */
    private byte[] decryptBytes(byte[] byteSource) {
        byte[] result = null;

        try {
            result = decryptCipher.doFinal(byteSource);
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * 解密字符串
     */
    public final String decrypt(String strSource) {
        String strResult = null;

        if (strSource != null) {
            byte[] byteSource = fromHex(strSource);

            if (byteSource != null) {
                byte[] result = decryptBytes(byteSource);

                if (result != null) {
                    strResult = new String(result);
                }
            }
        }

        return strResult;
    }

    private static Key buildKey(byte[] byteKey) {
        byte[] deskey = new byte[8];

        // Shorter keys are zero-filled and longer ones cut to 8 bytes, e.g. "abc" gives a, b, c
        // followed by five zero bytes.
        for (int i = 0; i < byteKey.length && i < deskey.length; i++) {
            deskey[i] = byteKey[i];
        }

        byteKey = deskey;
        Key result = new SecretKeySpec(byteKey, "DES");

        return result;
    }
}
