package com.dorvolin.sdk.net.response;

import org.json.JSONObject;

/**
 * Nested username+password data.
 *
 * Field values are nested inside a sub-object identified by key.
 * For example:
 * <pre>
 *   "key1": { "username": "xxx", "password": "xxx" }  → key = "key1"
 *   "key2": { "username": "xxx", "password": "xxx" }  → key = "key2"
 * </pre>
 */
public class NestedCredentialResponse extends BaseResponse {

    private String nodeKey; // The key name wrapping the username and password

    private String username;
    private String password;

    /**
     * The key must be known before parsing; the base constructor's own call to parseData runs with
     * nodeKey still null.
     */
    public NestedCredentialResponse(String response, String key) {
        super(response);
        this.nodeKey = key;
        // The base constructor parses before the key is set, so parse again with it
        if (data != null) {
            // data is never null after a successful base parse, only when the raw string was empty
            // or malformed.
            parseData(data);
        }
    }

    @Override
    protected void parseData(JSONObject data) {
        // If the key is missing or not an object, username and password stay null rather than
        // empty.
        JSONObject nested = data.optJSONObject(nodeKey);
        if (nested != null) {
            username = nested.optString("username");
            password = nested.optString("password");
        }
    }

    public String getUserName() {
        return username;
    }

    public String getPassword() {
        return password;
    }

}
