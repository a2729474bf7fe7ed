package com.dorvolin.sdk.net.response;

import android.text.TextUtils;

import com.dorvolin.sdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base class for server response, all Responses must extend this type
 *
 */
public abstract class BaseResponse implements Serializable {

    protected String rawJson;
    protected int state = -1; // -1 when the response could not be read
    protected int code;       // Server return code
    protected String msg;     // Server return message
    protected transient JSONObject data; // Actual data json object, not kept when serialized

    /**
     * Parsing happens inside the constructor, so subclass field initializers run after parseData
     * and would overwrite what it set.
     */
    public BaseResponse(String response) {
        this.rawJson = response;
        // Subclass fields are not yet initialized when this calls parseData.
        parseResponse(rawJson);
    }

    /**
     * Parse the raw response, fill the common fields and hand the data object to {@link #parseData}
     *
     * @param raw Raw data
     */
    private void parseResponse(String raw) {
        try {
            // Empty or null input leaves state -1, code 0, msg and data null, and parseData is
            // never called.
            if (TextUtils.isEmpty(raw)) {
                LogUtils.e("parseResponse response = null");
                return;
            }

            // Malformed JSON throws here and is only printed, leaving the same defaults as empty
            // input.
            JSONObject json = new JSONObject(raw);

            state = json.optInt("state", -1);
            code = json.optInt("code", 0);
            msg = json.optString("msg", "");
            data = json.optJSONObject("data"); // Fetch actual data container
            // A missing or non-object data key becomes an empty object, so parseData never gets
            // null.
            if (data == null) {
                // No data object, use an empty one so subclasses never get null
                data = new JSONObject();
            }

            parseData(data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse data and fill members. Subclasses must implement this method.
     *
     * @param data Server returned data json object
     */
    protected abstract void parseData(JSONObject data);

    /**
     * Get server status
     *
     * @return Server status, -1 if it could not be read
     */
    public int getState() {
        return this.state;
    }

    /**
     * Get server returned message
     *
     * @return Message string, empty if the response has none
     */
    public String getMsg() {
        return msg;
    }

    /**
     * Get server returned data
     *
     * @return Data json, null if the response could not be parsed
     */
    public JSONObject getData() {
        return data;
    }

    /**
     * Get raw json string
     *
     * @return Server raw json string
     */
    public String getRawJson() {
        return rawJson;
    }

    /**
     * Get the return code field
     *
     * @return Server returned code, default is 0
     */
    public int getCode() {
        return code;
    }

}
