/*
 * Sends role and custom events to the server without waiting for an answer. Each method builds one
 * request object from its arguments and wraps it in an HttpRequester with a null response
 * callback. It then runs the requester after setShowLoading(false), so callers get no result and
 * nothing here reads the reply. The class is a lazily created singleton reached through
 * getInstance and holds no other state, so its methods can be called in any order.
 */
package com.dorvolin.sdk.module.report;

import android.content.Context;

import com.dorvolin.sdk.http.HttpRequester;
import com.dorvolin.sdk.net.request.CreateRoleRequest;
import com.dorvolin.sdk.net.request.PostDataRequest;
import com.dorvolin.sdk.net.request.RoleLevelRequest;
import com.dorvolin.sdk.net.request.RoleOnlineRequest;
import com.dorvolin.sdk.net.request.ServerLoginRequest;

import java.util.Map;

/**
 * 统一上报接口
 */
public class StatsApi {

    /**
     * volatile together with the second null check inside the lock means threads racing on the
     * first call still end up sharing a single instance.
     */
    private volatile static StatsApi instance;

    private StatsApi() {

    }

    public static StatsApi getInstance() {
        if (instance == null) {
            synchronized (StatsApi.class) {
                if (instance == null) {
                    instance = new StatsApi();
                }
            }
        }

        return instance;
    }

    /**
     * 上报创建角色
     *
     * @param context  上下文
     * @param serverId 区服ID
     * @param roleId   角色ID
     */
    public void reportCreateRole(Context context, String serverId, String roleId) {
        CreateRoleRequest request = new CreateRoleRequest(context, serverId, roleId);
        // With a null callback, nothing in this method sees the reply or any failure; the same
        // pattern repeats in every report method below.
        HttpRequester requester = new HttpRequester(context, request, null);
        requester.setShowLoading(false).execute();
    }

    /**
     * 上报角色上线
     *
     * @param context  上下文
     * @param serverId 区服ID
     * @param roleId   角色ID
     */
    public void reportRoleOnline(Context context, String serverId, String roleId) {
        RoleOnlineRequest request = new RoleOnlineRequest(context, serverId, roleId);
        HttpRequester requester = new HttpRequester(context, request, null);
        requester.setShowLoading(false).execute();
    }

    /**
     * 上报角色升级
     *
     * @param context    上下文
     * @param serverId   区服ID
     * @param roleId     角色ID
     * @param level      角色等级
     */
    public void reportRoleLevel(Context context, String serverId, String roleId, String level) {
        RoleLevelRequest request = new RoleLevelRequest(context, serverId, roleId, level);
        HttpRequester requester = new HttpRequester(context, request, null);
        requester.setShowLoading(false).execute();
    }

    /**
     * 上报区服登录
     *
     * @param context    上下文
     * @param serverId   区服ID
     * @param roleId     角色ID
     */
    public void reportServerLogin(Context context, String serverId, String roleId) {
        ServerLoginRequest request = new ServerLoginRequest(context, serverId, roleId);
        HttpRequester requester = new HttpRequester(context, request, null);
        requester.setShowLoading(false).execute();
    }

    /**
     * 上传行为
     *
     * @param context         上下文
     * @param eventName       事件名称
     * @param additionalParams 报表参数
     */
    public void reportEventWithParams(Context context, String eventName, Map<String, Object> additionalParams) {
        // The map goes to PostDataRequest as given. TodayTopTracker calls this method to mirror
        // its own events under names such as todaytop_init and register.
        PostDataRequest request = new PostDataRequest(context, eventName, additionalParams);
        HttpRequester requester = new HttpRequester(context, request, null);
        requester.setShowLoading(false).execute();
    }
}
