/*
 * Forwards activity resume and pause events by reflection to a static onResume or onPause method,
 * taking a Context, on a class loaded by name, but only when the channel id turns tracking on. The
 * first trackOnResume call reads the channel id once and keeps the decision in a static state that
 * both methods read, so trackOnPause forwards nothing until a resume has run that check.
 * Reflection errors are printed and then swallowed, so tracking failures never reach the caller.
 */
package com.dorvolin.template;

import android.app.Activity;
import android.content.Context;

import com.dorvolin.template.util.Logger2;
import com.dorvolin.template.util.SswlConfigReader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SSWLAppLogTrack {
    private static SSWLAppLogTrack instance;
    private SSWLAppLogTrack() {}

    /**
     * Creates the single instance on the first call; the second null check inside the lock stops
     * two threads that both saw null from each creating one.
     */
    public static SSWLAppLogTrack getInstance() {
        if (null == instance) {
            synchronized (SSWLAppLogTrack.class) {
                if (null == instance) {
                    instance = new SSWLAppLogTrack();
                }
            }
        }

        return instance;
    }

    // 0 = not checked yet, 1 = tracking enabled, -1 = tracking disabled
    private static int initState = 0;

    public void trackOnResume(Activity activity) {
        Logger2.debug("sswl", "trackOnResume....:" + activity.getComponentName().getClassName());

        // Only the first resume reads the channel id; afterwards the state is 1 or -1 and init is
        // not called again.
        if (initState == 0) {
            init(activity);
        }


        if (initState == 1) {
            Class AppLogClazz = null;
            try {
                // The class and method are looked up again on every call, and a
                // ClassNotFoundException here just means nothing is forwarded.
                AppLogClazz = Class.forName("com.ss.android.common.applog.TeaAgent");
                Method onResumeMethod = AppLogClazz.getDeclaredMethod("onResume", Context.class);
                onResumeMethod.invoke(null, activity);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Like trackOnResume, this forwards onPause only when tracking is enabled; before the first
     * resume has checked the channel id, nothing is forwarded.
     */
    public void trackOnPause(Activity activity) {
        Logger2.debug("sswl", "trackOnPause....:" + activity.getComponentName().getClassName());
        if (initState != 1) {
            return;
        }

        Class AppLogClazz = null;
        try {
            AppLogClazz = Class.forName("com.ss.android.common.applog.TeaAgent");
            Method onPauseMethod = AppLogClazz.getDeclaredMethod("onPause", Context.class);
            onPauseMethod.invoke(null, activity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns tracking on only when the third underscore-separated field of the channel id is
     * exactly "1": "abc_12_1" splits into three fields and gives 1, while "abc_12" (two fields) or
     * "abc_12_0" gives -1.
     */
    private void init(Context context) {
        String str = SswlConfigReader.getChannelId(context);
        String[] strs = str.split("_");
        if (strs.length > 2) {
            if (strs[2].equals("1")) {
                initState = 1;
            } else {
                initState = -1;
            }
        } else {
            initState = -1;

        }
    }
}
