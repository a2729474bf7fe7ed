package com.dorvolin.template.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dorvolin.sdk.module.pay.activity.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The util package's own reads, called directly. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The SDK's manifest declares no meta-data on the application or its activities. */
    @Test
    public void metaDataIsNullWhereTheManifestDeclaresNone() {
        assertNull(ResourceUtil.getApplicationMetaData(app, "channel"));
        // Lookup by class must also give null, not fail, for a declared activity that has no
        // meta-data.
        assertNull(ResourceUtil.getActivityMetaDataByClass(app, "channel", PayActivity.class));
    }

    @Test
    public void aCharNeverStoredReadsAsTheDefault() {
        // '\0' is Java's char default. A key that was never written must give it rather than
        // throw.
        assertEquals('\0', SpUtil.getChar(app, "min77_sp", "never_stored"));
    }
}
