/*
 * Checks, under Robolectric, that SswlConfigReader.readAssetText returns an asset's text
 * unchanged, and that LogUtil's three writers return without throwing on lines that hold no JSON
 * body or only an empty JSON object.
 */
package com.dorvolin.template.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorvolin.sdk.utils.SdkUtilsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The template's twins of the SDK utilities in SdkUtilsTest. */
@RunWith(RobolectricTestRunner.class)
public class TemplateUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void multiByteConfigIsReadWhole() throws Exception {
        String text = SdkUtilsTest.TEXT;
        assertEquals(text, SswlConfigReader.readAssetText(SdkUtilsTest.withAsset(app, "sswl_config.json", text), "sswl_config.json"));
    }

    @Test
    public void logLinesWithoutAJsonBodyAreSkipped() {
        LogUtil.enabled = true;
        try {
            LogUtil.writeAppLog("AppLog", "app_log: \"launch\" not sent");
            LogUtil.writeGdtLog("Dp3Service#report：timeout");
            LogUtil.writeSswlLog("{}");
        } finally {
            // Resetting in finally keeps this static flag from leaving logging on for later tests,
            // even when a writer throws.
            LogUtil.enabled = false;
        }
    }
}
