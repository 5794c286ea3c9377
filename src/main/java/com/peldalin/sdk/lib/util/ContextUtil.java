/*
 * Static helpers for the SDK: an MD5 hex digest, DES/CBC decryption of Base64 text, reading a
 * whole stream or text file, and wrapping a context in a system theme for dialogs and widgets
 * built in code. readFile relies on toByteArray and closes its own stream, while toByteArray
 * leaves closing to the caller.
 */
package com.peldalin.sdk.lib.util;

import android.content.Context;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Hashing, decryption, file and context helpers.
 */
public final class ContextUtil {

    private ContextUtil() {
    }

    /**
     * String.valueOf makes a null text hash as the four characters null rather than throw.
     */
    public static String md5(String text) {
        return md5(String.valueOf(text).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes from sign-extending, so each byte gives
                // exactly two lower-case hex digits and a 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts Base64 data the CbcDesUtil way: DES/CBC/PKCS5Padding, the first 8 bytes of key as
     * the DES key and CbcDesUtil's default key as the IV.
     */
    public static String decrypt(String data, String key) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException, IOException {
        // NO_WRAP takes input without line breaks; invalid Base64 makes decode throw
        // IllegalArgumentException, which is not in the throws list.
        byte[] encrypted = Base64.decode(data.getBytes("UTF-8"), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        try {
            // DESKeySpec throws InvalidKeyException when key has fewer than 8 UTF-8 bytes; CBC
            // needs an 8-byte IV, and a wrong length surfaces as
            // InvalidAlgorithmParameterException.
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance(CbcDesUtil.ALGORITHM).generateSecret(new DESKeySpec(key.getBytes("UTF-8"))),
                    new IvParameterSpec(CbcDesUtil.defaultKey.getBytes("UTF-8")));
        } catch (InvalidAlgorithmParameterException e) {
            // Wrapped so the method keeps its declared exceptions.
            throw new InvalidKeyException(e);
        }
        return new String(cipher.doFinal(encrypted), "UTF-8");
    }

    /**
     * The file's text, trimmed, or "" when it can't be read.
     */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // trim drops surrounding whitespace such as a trailing newline.
            return new String(toByteArray(in), "UTF-8").trim();
        } catch (IOException e) {
            Logger.warn("ContextUtil", "read " + file + " failed: " + e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // read returns -1 only at end of stream; a read of zero bytes just loops again.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /**
     * A context with the device's light dialog theme, for the SDK's alert dialogs.
     */
    public static Context getDialogContext(Context context) {
        return new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
    }

    /**
     * A context with the device's default theme, for widgets built in code.
     */
    public static Context wrapContext(Context context) {
        return new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault);
    }

    public static void setBold(TextView view, boolean bold) {
        // Thickens the glyphs when drawing instead of switching to a bold typeface, so it works
        // with any font.
        view.getPaint().setFakeBoldText(bold);
    }
}
