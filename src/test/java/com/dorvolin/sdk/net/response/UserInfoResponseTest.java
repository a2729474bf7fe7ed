/*
 * Checks that UserInfoResponse parses the ID card from its JSON while no log message contains the
 * ID card or the phone number. Robolectric's ShadowLog captures android.util.Log output, which the
 * loop scans.
 */
package com.dorvolin.sdk.net.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UserInfoResponseTest {

    @Test
    public void thePlayersPersonalDataStaysOutOfTheLog() {
        UserInfoResponse info = new UserInfoResponse("{\"state\":1,\"data\":{\"username\":\"player01\","
                + "\"name\":\"张三\",\"idcard\":\"110101199003070011\",\"phone\":\"13800138000\"}}");
        // Asserting the parsed value first shows that parsing ran, so a clean log is not just the
        // result of a parse that failed early.
        assertEquals("110101199003070011", info.getIdCard());
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("110101199003070011") || log.msg.contains("13800138000"));
        }
    }
}
