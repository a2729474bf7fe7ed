/*
 * Reports whether the activity's current resource configuration is landscape.
 */
package com.dorvolin.sdk.utils;

import android.app.Activity;
import android.content.res.Configuration;

public class OrientationUtils {

    public static boolean isLandscape(Activity act) {
        int orientation = act.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        // Any orientation other than landscape, including undefined, returns false.
        return false;
    }
}
