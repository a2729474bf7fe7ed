/*
 * Encrypts a string to uppercase hex and decrypts such hex back, using a key derived from a
 * password string. On API 28 and above the key comes from KeyDerivation.derive asked for 32 bytes.
 * Below that, generateKey seeds a SHA1PRNG SecureRandom with the password bytes and draws a
 * 256-bit AES key from it. The cipher is requested by the bare name "AES", so mode and padding are
 * the provider defaults. Checked crypto exceptions propagate to the caller.
 */
package com.dorvolin.sdk.utils;

import android.os.Build;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper {

    private static final String algorithm = "AES";
    private static final String hexDigits = "0123456789ABCDEF";

    public static String encrypt(String encryptKey, String aesData) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        byte[] keyBytes;
        // Both methods branch on the same SDK test. Data encrypted on a device below 28 gets a key
        // from the other path when decrypted on one at 28 or above, and decryption then fails.
        if (Build.VERSION.SDK_INT >= 28) {
            keyBytes = KeyDerivation.derive(encryptKey.getBytes(), 32);
        } else {
            keyBytes = generateKey(encryptKey.getBytes());
        }
        return bytesToHex(aesEncrypt(keyBytes, aesData.getBytes()));
    }

    public static String decrypt(String encryptKey, String aesDataHex) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] keyBytes;
        if (Build.VERSION.SDK_INT >= 28) {
            keyBytes = KeyDerivation.derive(encryptKey.getBytes(), 32);
        } else {
            keyBytes = generateKey(encryptKey.getBytes());
        }
        byte[] plainBytes = aesDecrypt(keyBytes, hexToBytes(aesDataHex));
        // Bytes become text with the platform default charset, the same one getBytes used in
        // encrypt.
        return new String(plainBytes);
    }

    /**
     * Defines a provider named "Crypto" whose single entry maps SecureRandom.SHA1PRNG to the
     * listed implementation class. generateKey passes an instance of it directly on API 24 and
     * above.
     */
    public static class CryptoProvider extends Provider {

        public CryptoProvider() {
            super("Crypto", 1.0,
                    "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG",
                    "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }

    private static void appendHexByte(StringBuffer buf, byte value) {
        // Shifting a negative byte sign-extends, so each nibble is masked to 0..15. For 0xFF
        // (value -1) both nibbles give 15 and "FF" is appended; 0x3A gives "3A".
        buf.append(hexDigits.charAt((value >> 4) & 0x0f)).append(hexDigits.charAt(value & 0x0f));
    }

    private static byte[] generateKey(byte[] keyData) throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator gen = KeyGenerator.getInstance(algorithm);
        SecureRandom secureRandom = null;

        // Provider choice depends on SDK: above 23, an instance of CryptoProvider; 17 to 23, the
        // provider registered as "Crypto"; older releases, the default SHA1PRNG.
        if (Build.VERSION.SDK_INT > 23) {
            secureRandom = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
        } else if (Build.VERSION.SDK_INT >= 17) {
            secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } else {
            secureRandom = SecureRandom.getInstance("SHA1PRNG");
        }
        // Seeding happens before gen.init draws any bytes. Decryption gets the same key only if
        // the generator repeats its output for the same seed.
        secureRandom.setSeed(keyData);
        gen.init(256, secureRandom);
        SecretKey key = gen.generateKey();
        return key.getEncoded();
    }

    private static byte[] aesEncrypt(byte[] kbytes, byte[] src) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(kbytes, algorithm);
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(src);
    }

    private static byte[] aesDecrypt(byte[] kbytes, byte[] src) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(kbytes, algorithm);
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(src);
    }

    private static byte[] hexToBytes(String hexString) {
        // An odd-length string drops its last character, and a non-hex pair throws
        // NumberFormatException. For "FF", Integer.valueOf gives 255 and byteValue wraps it to -1.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    private static String bytesToHex(byte[] bytes) {
        // A null array gives an empty string instead of throwing.
        if (bytes == null)
            return "";
        StringBuffer sb = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            appendHexByte(sb, bytes[i]);
        }
        return (new String(sb));
    }

}
