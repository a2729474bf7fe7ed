/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, turning ciphertext into
 * unwrapped Base64 text and back. One lazily built instance is shared, and it holds no per-call
 * state: encryptBytes and decryptBytes build a fresh Cipher, key and IV on each call. Any failure
 * inside those byte helpers is printed and becomes a null result, which the public methods pass
 * on.
 */
package com.dorvolin.sdk.utils;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private final String transformation = "AES/CBC/PKCS7PADDING";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static AesCipher instance = null;

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * makes sure that two threads racing on the first call still create only one instance.
     */
    public static AesCipher getInstance() {
        if (instance == null) {
            synchronized (AesCipher.class) {
                if (instance == null) {
                    instance = new AesCipher();
                }
            }
        }
        return instance;
    }

    private AesCipher() {
    }

    public String encrypt(String data, String key, String iv) {
        // The plaintext is encoded with the platform default charset, while key and IV are taken
        // as UTF-8. The key must encode to 16, 24 or 32 bytes and the IV to 16, or init fails and
        // null comes back.
        byte[] byteResult = encryptBytes(data.getBytes(), key, iv);
        // A failed encryption, such as a key of a wrong length, returns null.
        if (byteResult == null) {
            return null;
        }
        Log.i("min77", "ciphertext java len =" + byteResult.length);
        return Base64.encodeToString(byteResult, Base64.NO_WRAP);
    }

    public String decrypt(String data, String key, String iv) {
        // Decoding happens before the try in decryptBytes, so malformed Base64 or null data throws
        // here instead of yielding null.
        byte[] byteSource = Base64.decode(data, Base64.NO_WRAP);
        byte[] byteResult = decryptBytes(byteSource, key, iv);
        // A failed decryption, such as a wrong key, returns null.
        if (byteResult == null) {
            return null;
        }
        // Bytes are read back with the platform default charset, the same one encrypt used.
        return new String(byteResult);
    }

    private byte[] encryptBytes(byte[] byteSource, String keySource, String ivSource) {
        try {
            // Key and IV are kept per call, so threads sharing the instance never mix them.
            SecretKeySpec secretKey = new SecretKeySpec(keySource.getBytes("UTF-8"), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(ivSource.getBytes("UTF-8"));

            // A new Cipher is built per call because Cipher objects keep state and this instance
            // is shared.
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            return cipher.doFinal(byteSource);

        } catch (Throwable throwable) {
            throwable.printStackTrace();//UnsupportedEncodingException NoSuchAlgorithmException NoSuchPaddingException InvalidKeyException IllegalBlockSizeException BadPaddingException BadPaddingException
        }
        return null;
    }


    private byte[] decryptBytes(byte[] byteSource, String keySource, String ivSource) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(keySource.getBytes("UTF-8"), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(ivSource.getBytes("UTF-8"));

            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);

            return cipher.doFinal(byteSource);
        } catch (Throwable throwable) {
            throwable.printStackTrace();//UnsupportedEncodingException NoSuchAlgorithmException NoSuchPaddingException InvalidKeyException IllegalBlockSizeException BadPaddingException BadPaddingException
        }
        return null;

    }

}
