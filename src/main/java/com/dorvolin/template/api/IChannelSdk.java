/*
 * Declares what a channel SDK must offer: the application and activity setup, login and logout,
 * role data upload, exit, and payment, along with the lifecycle hooks inherited from ILifecycle.
 * Payment takes an OrderParam, which createOrderParam builds from the game's PayParam.
 */
package com.dorvolin.template.api;

import android.app.Activity;
import android.app.Application;

import com.dorvolin.template.bean.OrderParam;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.template.lifecycle.ILifecycle;

public interface IChannelSdk extends ILifecycle {

    void initApplication(Application application);

    void init(Activity activity, ChannelCallback callback);

    void login(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, OrderParam orderParam);

    void uploadUserData(Activity activity, RoleParam roleParam);

    boolean exit(Activity activity);

    //创建渠道支付所需要的参数
    OrderParam createOrderParam(PayParam payParam);

}
