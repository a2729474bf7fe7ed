package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Aliyun Mobile Push's AndroidPopupActivity, the screen a tapped notification opens.
 * During onCreate it reads the notification from the starting Intent and calls onSysNoticeOpened:
 * <ul>
 * <li>"title": String extra, the notification title (null if absent);</li>
 * <li>"summary": String extra, the notification text (null if absent);</li>
 * <li>"extraMap": String extra holding a JSON object, e.g. {"url":"https://..."}; each value is
 * passed as its string form. Absent or not valid JSON gives an empty map, never null.</li>
 * </ul>
 */
public abstract class AndroidPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Map<String, String> extMap = new HashMap<String, String>();
        String json = intent.getStringExtra("extraMap");
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    extMap.put(key, object.optString(key));
                }
            } catch (Exception e) {
                Log.w("PushStandIn", "extraMap is not a JSON object: " + json);
            }
        }
        onSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("summary"), extMap);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
