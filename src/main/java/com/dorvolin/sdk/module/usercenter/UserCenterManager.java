/*
 * Holds one shared instance that asks the server whether the player has a new game notice and
 * passes the parsed TypeResponse to the caller.
 */
package com.dorvolin.sdk.module.usercenter;

import android.content.Context;

import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.net.request.CheckUserGameNoticeRequest;
import com.dorvolin.sdk.net.response.TypeResponse;
import com.dorvolin.sdk.http.HttpRequester;
import com.dorvolin.sdk.http.ResponseCallback;

/**
 *
 * @Description:用户中心管理类
 */

public class UserCenterManager {
    private volatile static UserCenterManager instance;

    private UserCenterManager() {
    }

    public static UserCenterManager getInstance() {
        if (instance == null) {
            synchronized (UserCenterManager.class) {
                if (instance == null) {
                    instance = new UserCenterManager();
                }
            }
        }
        return instance;
    }

    /**
     * State 1 goes to onSuccess with the TypeResponse, and any other state goes to onFailure with
     * the server's code and message; callback must be non-null.
     */
    public void checkUserGameNotice(Context context, final ApiCallback callback) {
        CheckUserGameNoticeRequest request = new CheckUserGameNoticeRequest(context);
        HttpRequester httpRequester = new HttpRequester(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String json) {
                TypeResponse response = new TypeResponse(json);
                if (1 == response.getState()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        });
        // Runs without a loading indicator, since the float menu fires it quietly whenever it
        // expands.
        httpRequester.setShowLoading(false);
        httpRequester.execute();

    }
}
