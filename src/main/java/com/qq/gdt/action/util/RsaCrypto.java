package com.qq.gdt.action.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCrypto {

	/**
	 * Encrypts the platform-default-charset bytes of data. If encryption fails, the error is
	 * logged and the encoding of an empty array is returned, not null.
	 */
	public static String encrypt(String data) {
		byte[] plainData = data.getBytes();
		byte[] encryptedData = new byte[0];
		try {
		      encryptedData = encrypt(plainData, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDIxHA9yAi16YbRRJqi+UB5jhbb\ns3MlTsGxv0eFf3LSzPbIcbc0lIDzRIZQstKo/4oN/drDg5JWqShCmxERA+KM0D4h\npD6CFRNtN1DVvpw+H4tNkF5yB1TwAUlbNNhSuc7hi4YpttiZlSqEnl8UlX+9OWOi\n0L7IU9mCkDdQY4ErLwIDAQAB");
		} catch (Exception e) {
		      GdtLog.log("Rsa encrypt encounter error: " + e.getMessage());
		}

    return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
	}

	private static byte[] encrypt(byte[] data, String encodedPublicKey)
            throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // The key string is Base64-decoded, line breaks skipped, before it is parsed as an X.509
        // public key spec.
        byte[] decodeBytes = Base64.decode(encodedPublicKey, Base64.DEFAULT);

        X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(decodeBytes);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = factory.generatePublic(pubKeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        int inputLen = data.length;
        ByteArrayOutputStream encryptOut = new ByteArrayOutputStream();
        int offSet = 0;
        int blockIndex = 0;
        byte[] resultBytes = {};
        // Each doFinal call encrypts at most 117 input bytes, the PKCS#1 v1.5 limit of the 1024-bit
        // key (128 - 11); a larger chunk makes doFinal throw.
        int maxChunkSize = 117;
        // Each chunk becomes its own 128-byte ciphertext block, appended in order. For example,
        // 250 bytes are sent as chunks of 117, 117 and 16, giving three blocks. Empty input skips
        // the loop and returns an empty array.
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > maxChunkSize) {
                resultBytes = cipher.doFinal(data, offSet, maxChunkSize);
            } else {
                resultBytes = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            encryptOut.write(resultBytes, 0, resultBytes.length);
            blockIndex++;
            // The offset is recomputed from the block count, so it always lands on a multiple of
            // 117.
            offSet = blockIndex * maxChunkSize;
        }
        byte[] encryptedData = encryptOut.toByteArray();
        encryptOut.close();
        return encryptedData;
    }
}
