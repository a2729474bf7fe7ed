package com.dorvolin.template.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SswlConfigReaderTest {

    @Test
    public void shippedConfigSelectsTheSdksOwnChannel() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, SswlConfigReader.getPackageChannelId(app));
        assertFalse(SswlConfigReader.isAntiAddictionInGame(app));
    }
}
