/*
 * Replaces the tracking library's static onResume and onPause with a shadow that records each
 * call, then drives SSWLAppLogTrack through pause, resume and pause on one activity. With the
 * shipped channel none of these calls may reach the library.
 */
package com.dorvolin.template;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.ss.android.common.applog.TeaAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's package must be instrumented for Robolectric to apply the shadow to its class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SSWLAppLogTrackTest.ShadowTeaAgent.class, instrumentedPackages = "com.ss.android.common.applog")
public class SSWLAppLogTrackTest {

    /** Records what reaches the tracking library. */
    @Implements(TeaAgent.class)
    public static class ShadowTeaAgent {
        /**
         * Static because the shadowed methods are static; the test expects it empty after its
         * calls.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void onResume(Context context) {
            calls.add("onResume");
        }

        @Implementation
        protected static void onPause(Context context) {
            calls.add("onPause");
        }
    }

    @Test
    public void aChannelWithoutTrackingForwardsNoPause() {
        // the shipped channel id, 1001_1_0, turns the tracking off
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Pause before any resume, then a full pair, so every entry point is tried.
        SSWLAppLogTrack.getInstance().trackOnPause(activity);
        SSWLAppLogTrack.getInstance().trackOnResume(activity);
        SSWLAppLogTrack.getInstance().trackOnPause(activity);
        assertEquals(new ArrayList<String>(), ShadowTeaAgent.calls);
    }
}
