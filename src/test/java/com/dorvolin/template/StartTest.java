package com.dorvolin.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;

public class StartTest extends SdkTestCase {

    @Test
    public void initFetchesTheSettingsAndTellsTheGame() {
        initSdk();
        waitFor(() -> !backend.calls("getVersionNo").isEmpty() && !backend.calls("active").isEmpty());
        assertEquals("initSuccess", events.get(0));
        // the server's input rules are stored for the login screens
        assertFalse(PreferenceStore.getSswlPreferences(app).getString("user_name_reg", "").isEmpty());
        assertEquals(1, PreferenceStore.getSswlInt(app, "active_state"));
    }
}
