package com.dorvolin.sdk.callback2;

import com.dorvolin.sdk.callback.SdkEventListener;

/**
 * 全局回调：SDK 事件回调（SdkManager.init 设置）与当前的权限申请回调。
 */
public class CallbackHolder {

    /**
     * Plain statics holding one listener each; assigning a new one drops the previous.
     */
    public static SdkEventListener sdkCallback;

    public static PermissionListener permissionListener;
}
