package com.dorvolin.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本机登录过的账号（账号 -> 密码），最近保存的排在最前
 */
public class AccountStore {

    private static final String PREFS_NAME = "accounts";
    private static final String KEY_ACCOUNTS = "accounts";

    public static void saveAccount(Context context, String userName, String password) {
        // A null context or an empty name does nothing. A null password is stored as an empty
        // string.
        if (context == null || TextUtils.isEmpty(userName)) {
            return;
        }
        // The old entry is removed and this account is written before the rest. Saving it again
        // moves it to first place instead of adding a second entry.
        Map<String, String> accounts = getAccounts(context);
        accounts.remove(userName);
        JSONObject json = new JSONObject();
        try {
            json.put(userName, password == null ? "" : password);
            for (Map.Entry<String, String> account : accounts.entrySet()) {
                json.put(account.getKey(), account.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit writes synchronously, so the list is stored when this returns.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_ACCOUNTS, json.toString()).commit();
    }

    public static Map<String, String> getAccounts(Context context) {
        Map<String, String> accounts = new LinkedHashMap<>();
        try {
            // Nothing stored reads as "{}", an empty map. Data that cannot be parsed also gives an
            // empty map.
            JSONObject json = new JSONObject(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_ACCOUNTS, "{}"));
            Iterator<String> names = json.keys();
            while (names.hasNext()) {
                String name = names.next();
                accounts.put(name, json.optString(name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }

    public static List<String> getAccountList(Context context) {
        return new ArrayList<>(getAccounts(context).keySet());
    }

    /**
     * 自动登录信息的键：最近登录的账号
     */
    public static String getAutoLoginKey(Context context) {
        List<String> accountList = getAccountList(context);
        // Empty when no account is stored.
        return accountList.isEmpty() ? "" : accountList.get(0);
    }
}
