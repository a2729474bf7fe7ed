/*
 * Logs a player in and sends four role reports, checking that enter server, role creation and
 * level-up each reach the backend once with the login token and the role's server and role ids.
 * The exit report is only logged, and five minutes on the main looper's clock after creation an
 * online report follows.
 */
package com.dorvolin.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;

public class RoleDataTest extends SdkTestCase {

    /**
     * Every report shares server s7, role r1001 and level 12, so each backend call can be checked
     * the same way.
     */
    private static RoleParam role(String type) {
        return new RoleParam().setType(type).setServerId("s7").setRoleId("r1001").setRoleName("勇者").setRoleLevel(12);
    }

    /** The one call with this ac, as "server_id role_id". */
    private String reported(String ac) {
        assertEquals(1, backend.calls(ac).size());
        Map<String, String> call = backend.calls(ac).get(0);
        assertEquals(loginResult.getToken(), call.get("token"));
        return call.get("server_id") + " " + call.get("role_id");
    }

    @Test
    public void roleReportsReachTheServer() {
        backend.addAccount("player01", "secret01", "");
        loginWithAccount("player01", "secret01");
        waitFor(() -> loginResult != null);
        SSWLSdkApi api = SSWLSdkApi.getInstance();
        api.uploadUserData(game, role(RoleParam.TYPE_ENTER_SERVER));
        api.uploadUserData(game, role(RoleParam.TYPE_CREATE_ROLE));
        // The level-up report overrides the level to 13, which the roleLevel call must carry.
        api.uploadUserData(game, role(RoleParam.TYPE_LEVEL_UP).setRoleLevel(13));
        api.uploadUserData(game, role(RoleParam.TYPE_EXIT_SERVER));
        // The three reported calls may arrive in any order, so the wait is on all of them.
        waitFor(() -> !backend.calls("serverLogin").isEmpty() && !backend.calls("createRole").isEmpty()
                && !backend.calls("roleLevel").isEmpty());
        assertEquals("s7 r1001", reported("serverLogin"));
        assertEquals("s7 r1001", reported("createRole"));
        assertEquals("s7 r1001", reported("roleLevel"));
        assertEquals("13", backend.calls("roleLevel").get(0).get("level"));
        // exitServer is only logged
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "没处理的数据上报类型：exitServer".equals(log.msg)));

        // five minutes after the role was created it is reported online
        assertTrue(backend.calls("roleOnline").isEmpty());
        // Moves the main looper's clock forward five minutes, which runs the SDK's delayed online
        // report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitFor(() -> !backend.calls("roleOnline").isEmpty());
        assertEquals("s7 r1001", reported("roleOnline"));
    }
}
