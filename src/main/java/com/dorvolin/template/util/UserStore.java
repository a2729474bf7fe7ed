/*
 * Keeps the user session state. Token and user ids go to SpUtil under "min77_sp", openType and
 * openId go to private "user" preferences, and the role is held only in memory. The statue string
 * is written to both app storage and the SD card, and pending notify orders are one string joined
 * by "&&". Readers return whatever the matching writer last stored; no cross-field order is
 * enforced.
 */
package com.dorvolin.template.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorvolin.sdk.utils.FileStorage;
import com.dorvolin.sdk.utils.HashUtils;
import com.dorvolin.sdk.utils.SdCardFileUtils;
import com.dorvolin.template.bean.RoleParam;

import java.io.File;

public class UserStore {

    /**
     * Held in memory only, so it is null after a process restart until `setRoleParam` runs again.
     */
    public static RoleParam roleParam;

    /**
     * 保存token
     */
    public static void setToken(Context context, String token){
        // All three SpUtil ids share the "min77_sp" file; each getter reads back the same key its
        // setter writes.
        SpUtil.putString(context, "min77_sp", "min77_token", token);
    }

    /**
     * 获取token
     */
    public static String getToken(Context context){
        return SpUtil.getString(context, "min77_sp", "min77_token");
    }

    /**
     * 记录渠道的userId
     */
    public static void setChannelUserId(Context context, String id){
        SpUtil.putString(context, "min77_sp", "channel_user_id", id);
    }

    /**
     * 记录userId
     */
    public static void setUserId(Context context, String id){
        SpUtil.putString(context, "min77_sp", "min77_user_id", id);
    }

    /**
     * 获取渠道的userId
     */
    public static String getChannelUserId(Context context){
        return SpUtil.getString(context, "min77_sp", "channel_user_id");
    }

    /**
     * 获取userId
     */
    public static String getUserId(Context context){
        return SpUtil.getString(context, "min77_sp", "min77_user_id");
    }

    /***
     *保存当前登录的角色信息
     * @param param
     */
    public static void setRoleParam(Context context, RoleParam param){
        roleParam = param;
    }

    public static RoleParam getRoleParam(Context context){
        return roleParam;
    }

    /**
     * Reads the internal `FileStorage` copy first and falls back to the SD-card copy only when
     * that result is empty. The file name is derived from a fixed string exactly as in
     * `writeStatue`, so both methods find the same file.
     */
    public static String readStatue(Context context){
        String name = HashUtils.md5String("min77_Statue");
        String statuePath = "Android" + File.separator + "min77" + File.separator + context.getPackageName() + File.separator + name;
        String result = FileStorage.readFile(context, name);
        if(TextUtils.isEmpty(result)){
            result = SdCardFileUtils.readSdCardFile(context, statuePath);
        }
        return result;
    }

    public static void writeStatue(Context context, String statue){
        String name = HashUtils.md5String("min77_Statue");
        String statuePath = "Android" + File.separator + "min77" + File.separator + context.getPackageName() + File.separator + name;
        // Writing both copies lets `readStatue` recover the value from either location.
        FileStorage.writeFile(context, name, statue);

        SdCardFileUtils.writeSdCardFile(context, statuePath, statue);

    }

    /**
     * 临时保存openType
     */
    @SuppressLint("CommitPrefEdits")
    public static void setOpenType(Context context, String openType){
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("opentype", openType);
        // `commit` writes synchronously before returning, so a following `getOpenType` call sees
        // the new value.
        editor.commit();
    }

    /**
     * 获取临时保存的openType
     */
    public static String getOpenType(Context context){
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Returns "" when no value was ever saved.
        return sp.getString("opentype", "");
    }

    /**
     * 临时保存openId
     */
    @SuppressLint("CommitPrefEdits")
    public static void setOpenId(Context context, String openId){
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("openid", openId);
        editor.commit();
    }

    /**
     * 获取临时保存的openId
     */
    public static String getOpenId(Context context){
        context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return sp.getString("openid", "");
    }

    /**
     * New orders are prepended. With "a&&b" stored, adding "c" stores "c&&a&&b", and adding "a"
     * leaves "a&&b" unchanged.
     */
    public static void addNotifyOrder(Context context, String order){
        String orders = SpUtil.getString(context, "min77_sp", "notify_orders");
        StringBuffer data = new StringBuffer();
        if(TextUtils.isEmpty(orders)){
            data.append(order);
        }else{
            // Whole entries are compared, so "12" is added even when "123" is stored.
            if(!("&&" + orders + "&&").contains("&&" + order + "&&")) {
                data.append(order).append("&&").append(orders);
            }else{
                // 已存在时保留原有订单
                data.append(orders);
            }
        }
        SpUtil.putString(context, "min77_sp", "notify_orders", data.toString());
    }

    /**
     * Returns null, not an empty array, when nothing is stored.
     */
    public static String[] getNotifyOrders(Context context){
        String orders = SpUtil.getString(context, "min77_sp", "notify_orders");
        String[] result = null;
        if(!TextUtils.isEmpty(orders)){
            result = orders.split("&&");
        }
        return result;
    }

    public static void removeNotifyOrder(Context context, String order){
        String orders = SpUtil.getString(context, "min77_sp", "notify_orders");
        StringBuffer data = new StringBuffer();
        if(TextUtils.isEmpty(orders)){
            return;
        }else{
            // Orders are stored newest first, joined by "&&"; every entry equal to order is
            // dropped and empty pieces are skipped, so "b&&a&&b" with order "b" leaves "a".
            String[] ords = orders.split("&&");
            for(String o : ords){
                if(!TextUtils.isEmpty(o) && !o.equals(order)) {
                    data.append(o).append("&&");
                }
            }

        }

        // The loop leaves a trailing "&&" after every kept entry. The code below strips the last
        // two characters, so "a&&", which has length 3, becomes "a". `setLength` keeps `data`
        // equal to that trimmed value for the final write.
        if(TextUtils.isEmpty(data.toString())){
            SpUtil.putString(context, "min77_sp", "notify_orders", "");
        }else{
            if(data.toString().length() >= 3){
                String d = data.toString().substring(0, data.toString().length() - 2);
                SpUtil.putString(context, "min77_sp", "notify_orders", d);
                data.setLength(d.length());
            }

        }
        // Stores the trimmed list, or "" once every order has been removed.
        SpUtil.putString(context, "min77_sp", "notify_orders", data.toString());
    }
}
