package com.dorvolin.template;

import static org.junit.Assert.assertEquals;

import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;

public class StartTest extends SdkTestCase {

    @Test
    public void initFetchesTheSettingsAndTellsTheGame() {
        initSdk();
        // the server's input rules are stored for the login screens, and the activation is reported once
        waitFor(() -> PreferenceStore.getSswlInt(app, "active_state") == 1);
        assertEquals("[initSuccess]", events.toString());
        assertEquals(1, backend.calls("active").size());
    }
}
