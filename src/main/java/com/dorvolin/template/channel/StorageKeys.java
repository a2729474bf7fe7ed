/*
 * Names the preference store and the keys under which channel user, order, token and user data are
 * saved.
 */
package com.dorvolin.template.channel;

public class StorageKeys {
    public static final String PREF_NAME = "min77_sp";
    public static final String CHANNEL_USER_ID = "channel_user_id";
    public static final String NOTIFY_ORDERS = "notify_orders";
    public static final String USER_ID = "min77_user_id";
    public static final String TOKEN = "min77_token";
    public static final String USER_KEY = "user";
}
