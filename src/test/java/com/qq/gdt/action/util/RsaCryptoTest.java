/*
 * Checks that RsaCrypto.encrypt, given 200 ASCII characters, returns Base64 that decodes to 256
 * bytes.
 */
package com.qq.gdt.action.util;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaCryptoTest {

    @Test
    public void textLongerThanOneBlockIsEncryptedBlockByBlock() {
        StringBuilder text = new StringBuilder();
        // Seven copies of the 33-character string give 231 characters, and substring then trims
        // them to exactly 200.
        while (text.length() < 200) {
            text.append("action=START_APP&time=1700000000;");
        }
        // 200 bytes: chunks of 117 and 83, two 128-byte blocks of the 1024-bit key
        assertEquals(256, Base64.decode(RsaCrypto.encrypt(text.substring(0, 200)), Base64.DEFAULT).length);
    }
}
