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

    private volatile static StatsApi instance;

    private StatsApi() {

    }

    /**
     * This is a lazy singleton using the same double-checked locking pattern as UserApi.
     */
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
     * 事件A上报接口：创建角色
     *
     * @param context  上下文
     * @param roleName 角色名称
     * @param serverId 区服ID
     */
    public void reportEventA(Context context, String roleName, String serverId) {
        CreateRoleRequest request = new CreateRoleRequest(context, roleName, serverId);
        // A null callback means these reports are fire-and-forget, and the result is never seen by
        // the caller.
        HttpRequester requester = new HttpRequester(context, request, null);
        requester.setShowLoading(false).execute();
    }

    /**
     * 事件B上报接口：角色上线
     *
     * @param context  上下文
     * @param roleName 角色名称
     * @param serverId 区服ID
     */
    public void reportEventB(Context context, String roleName, String serverId) {
        RoleOnlineRequest request = new RoleOnlineRequest(context, roleName, serverId);
        HttpRequester requester = new HttpRequester(context, request, null);
        requester.setShowLoading(false).execute();
    }

    /**
     * 事件C上报接口：角色升级
     *
     * @param context    上下文
     * @param roleName   角色名称
     * @param serverId   区服ID
     * @param roleLevel  角色等级
     */
    public void reportEventC(Context context, String roleName, String serverId, String roleLevel) {
        RoleLevelRequest request = new RoleLevelRequest(context, roleName, serverId, roleLevel);
        HttpRequester requester = new HttpRequester(context, request, null);
        requester.setShowLoading(false).execute();
    }

    /**
     * 事件D上报接口：区服登录
     *
     * @param context    上下文
     * @param roleName   角色名称
     * @param roleLevel  角色等级
     */
    public void reportEventD(Context context, String roleName, String roleLevel) {
        ServerLoginRequest request = new ServerLoginRequest(context, roleName, roleLevel);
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
        // additionalParams may carry mixed value types, for example the Boolean and Integer values
        // that TodayTopTracker sends.
        PostDataRequest request = new PostDataRequest(context, eventName, additionalParams);
        HttpRequester requester = new HttpRequester(context, request, null);
        requester.setShowLoading(false).execute();
    }
}
