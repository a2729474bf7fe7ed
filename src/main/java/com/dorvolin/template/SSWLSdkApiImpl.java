/*
 * Routes the game's SDK calls to channel SDK objects that are built by reflection from a numeric
 * channel id read when the application starts. When that id is above 1, a second SDK built for id
 * 1 may run beside the main one, depending on a status stored from an earlier online-status reply.
 * In that case, init starts the second SDK first, and its init callback then starts the main
 * channel. Game calls are posted to the main looper, and lifecycle events are forwarded to both
 * SDK objects. Channel results come back through the inner callback, which reports to the static
 * game callback, completes server login, records orders for notification and starts the
 * anti-addiction service. initApplication must run before init and the other calls, because most
 * of them return early while channelSdk is null.
 */
package com.dorvolin.template;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dorvolin.sdk.callback2.ApiCallback;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.sdk.module.user.UserApi;
import com.dorvolin.sdk.net.response.BaseResponse;
import com.dorvolin.sdk.net.response.LoginResponse;
import com.dorvolin.sdk.net.response.OnlineStatusResponse;
import com.dorvolin.sdk.net.response.RechargeOrderResponse;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.template.api.ChannelCallback;
import com.dorvolin.template.api.ChannelLoginResult;
import com.dorvolin.template.api.IChannelSdk;
import com.dorvolin.template.bean.LoginResult;
import com.dorvolin.template.bean.OrderParam;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.PayResult;
import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.template.callback.ISSWLCallback;
import com.dorvolin.template.channel.ChannelType;
import com.dorvolin.template.channel.PayKeys;
import com.dorvolin.template.lifecycle.ActivityLifecycle;
import com.dorvolin.template.services.AntiAddictionService;
import com.dorvolin.template.util.Logger2;
import com.dorvolin.sdk.utils.ProcessUtils;
import com.dorvolin.template.util.SswlConfigReader;
import com.dorvolin.template.util.UserStore;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.TreeMap;

/**
 * Holds up to two channel SDK objects and chooses per call whether the second-channel server flow
 * (server order, H5 page, online status) or the plain channel flow applies.
 */
public class SSWLSdkApiImpl extends SSWLSdkApi {

    /**
     * Main channel SDK, built for processType in initApplication. It stays null until that runs or
     * if reflection fails, and it is only assigned after its constructor succeeds.
     */
    private IChannelSdk channelSdk;
    /**
     * Built for id 1 only when initSecondChannel finds the second channel enabled; otherwise null,
     * and the forwarding methods then skip it.
     */
    private IChannelSdk subChannelSdk;
    /**
     * Static and shared, replaced on each init call, including with null. Every SdkChannelCallback
     * reports through whichever value is current when a result arrives.
     */
    private static ISSWLCallback callback;
    /**
     * Channel id from the package config. initSecondChannel can lower it to 1, after which every
     * check of processType > 1 in init and pay is false.
     */
    private static int processType;
    /**
     * Only initSecondChannel sets it true, and only when the stored status is anything other than
     * "0".
     */
    private static boolean secondChannelEnabled = false; // 第二渠道是否可用
    /**
     * Registered with the Application. Its static curActivityRef is what onPaySuccess falls back
     * to when the original activity is gone.
     */
    private ActivityLifecycle activityLifecycle;

    protected SSWLSdkApiImpl() {
    }

    /**
     * Does nothing; all setup happens in initApplication.
     */
    @Override
    public void attachBaseContext(Application app) {
    }

    @Override
    public void initApplication(Application app) {
        Logger2.warn("\n\n=======================   Application:" + app.getApplicationInfo().className + " =================================");
        String channelClass = "";
        try {

            // Unregisters the callbacks from an earlier initApplication call, so a repeated call
            // does not deliver each activity event twice.
            if (null != activityLifecycle) {
                app.unregisterActivityLifecycleCallbacks(activityLifecycle);
            }

            activityLifecycle = new ActivityLifecycle();
            app.registerActivityLifecycleCallbacks(activityLifecycle);

            // initSecondChannel must run before the class lookup because it may change
            // processType. For example, with id 3 and a stored status "0", processType becomes 1
            // and only the id-1 SDK is built, as the main channel. With any other stored status,
            // the main channel is built for id 3 and the second SDK for id 1.
            processType = SswlConfigReader.getPackageChannelId(app);
            if (processType > 1) {
                initSecondChannel(app);
            }

            channelClass = ChannelType.getClassNameById(processType);
            // The channel class needs a public no-argument constructor. Each reflection failure
            // below is only logged, and channelSdk keeps its previous value, which is null on a
            // first call.
            Class channelClazz = Class.forName(channelClass);
            Constructor channelCons = channelClazz.getConstructor();
            channelSdk = (IChannelSdk) channelCons.newInstance();
            channelSdk.initApplication(app);

        } catch (ClassNotFoundException e) {
            Logger2.error("找不到渠道类：" + channelClass);
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Logger2.error("找不到构造方法");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Logger2.error("非法访问");
            e.printStackTrace();
        } catch (InstantiationException e) {
            Logger2.error("实例化异常");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Logger2.error("调用目标异常");
            e.printStackTrace();
        }
    }

    /**
     * 初始化二级渠道数据
     */
    private void initSecondChannel(Application app) {
        // Runs only when the configured id is above 1, before the main channel is created.
        try {
            // Status saved by init from the last getOnlineStatus reply. Only "0" turns the second
            // channel off. Any other value, including none saved yet, turns it on.
            String online = UserStore.readStatue(app);
            if ("0".equals(online)) {
                SSWLSdkApiImpl.secondChannelEnabled = false;
                // Lowering processType makes initApplication build the id-1 SDK as the main
                // channel and turns off the second-channel branches in init and pay.
                processType = 1;
            } else {
                // The flag is set before reflection starts, so it remains true even if building
                // the second SDK fails below. In that case subChannelSdk stays null, and init
                // falls back to initChannel.
                SSWLSdkApiImpl.secondChannelEnabled = true;
                Class channelClazz = Class.forName(ChannelType.getClassNameById(1));
                Constructor channelCons = channelClazz.getConstructor();
                subChannelSdk = (IChannelSdk) channelCons.newInstance();
                // The second SDK receives initApplication before the main channel does, since the
                // main channel is built only after this method returns.
                subChannelSdk.initApplication(app);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger2.error(e.getMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Logger2.error(e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger2.error(e.getMessage());
        } catch (InstantiationException e) {
            e.printStackTrace();
            Logger2.error(e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Logger2.error(e.getMessage());
        }
    }


    @Override
    public void init(final Activity activity, ISSWLCallback cb) {
        // Logs the activity and process name before any checks, so a call that is later rejected
        // still shows up in the log.
        Logger2.warn("\n\n=======================  " + activity.getComponentName().getClassName() + " 初始化 Activity  =================================");
        Logger2.warn("\n\n=======================   进程 =  " + ProcessUtils.getCurrentProcessName(activity) + " =================================");
        // Stored before the null checks, so even a call that returns early replaces the game
        // callback.
        callback = cb;
        if (null == channelSdk) {
            Logger2.error("mChannelSdk == null");
            return;
        }
        if (null == callback) {
            Logger2.error("sSSWLCallback == null");
            return;
        }

        // Everything below runs as one task on the main looper, whatever thread called init.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 有第二渠道 需要先初始化第二渠道看下用户状态
                if (processType > 1 && subChannelSdk != null) {
                    // Init chain when the second SDK exists: its init reports to a callback with
                    // isInitFlow true. That callback's onInitSuccess calls initChannel, and only
                    // the main channel's onInitSuccess reaches the game.
                    subChannelSdk.init(activity, new SdkChannelCallback(activity, true));
                } else {//第一渠道初始化
                    initChannel(activity);
                }
                // 如果有第二渠道，并且能进入第二渠道才会调用 查询动态控制
                if (processType > 1 && SSWLSdkApiImpl.secondChannelEnabled) {
                    // The reply's isOnline value is saved for initSecondChannel on the next launch
                    // and does not change the current run. A failed request leaves the stored
                    // value unchanged. The query does not wait for channel init to finish.
                    UserApi.getInstance().getOnlineStatus(activity, new ApiCallback() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            OnlineStatusResponse statusResponse = (OnlineStatusResponse) response;
                            UserStore.writeStatue(activity, statusResponse.getIsOnline());
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {

                        }
                    });

                }
                // The pending orders are sent two seconds apart, each posted to the main looper, so
                // the main thread is not held while waiting. For example, three orders are sent at
                // 0, 2 and 4 seconds.
                try {
                    //当应用启动时，提交之前未提交成功的订单
                    String[] orders = UserStore.getNotifyOrders(activity);
                    // An empty or null list schedules nothing.
                    if (null != orders && orders.length > 0) {
                        for (int i = 0; i < orders.length; i++) {
                            final String order = orders[i];
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // notifyOrder stores the order again and removes it only when
                                    // the server reply succeeds, so orders that fail again are
                                    // retried on the next init.
                                    notifyOrder(activity, order);
                                }
                            }, i * 2000L);
                        }
                    }
                } catch (Exception e) {
                    // An exception while reading the stored orders is only logged. Orders already
                    // scheduled before it was thrown still run.
                    e.printStackTrace();
                    Logger2.error(e.getMessage());
                }
            }
        });

    }

    /**
     * 初始化渠道sdk
     *
     * @param activity 当前Activity
     */
    private void initChannel(Activity activity) {
        // Uses isInitFlow false, so this channel's onInitSuccess goes straight to the game
        // callback.
        channelSdk.init(activity, new SdkChannelCallback(activity, false));
    }

    private int pendingCount = 0;

    // 记录订单并向服务器提交，成功后移除记录
    private void notifyOrder(final Activity activity, final String order) {
        // The order is saved before the request, so a failed or unanswered query leaves it stored
        // for the next init to resubmit. The empty onFailure relies on this.
        UserStore.addNotifyOrder(activity, order);
        UserApi.getInstance().queryPayResult(activity, order, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                UserStore.removeNotifyOrder(activity, order);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void login(final Activity activity) {
        Logger2.warn("\n\n=======================   " + activity.getComponentName().getClassName() + " 登录   =================================");
        if (null == channelSdk) {
            Logger2.error("mChannelSdk == null");
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                channelSdk.login(activity);
            }
        });

    }

    @Override
    public void logout(final Activity activity) {
        Logger2.warn("\n\n=======================  " + activity.getComponentName().getClassName() + " 登出   =================================");
        if (null == channelSdk) {
            Logger2.error("mChannelSdk == null");
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                channelSdk.logout(activity);
            }
        });
    }

    @Override
    public void pay(final Activity activity, final PayParam payParam) {

        Logger2.warn("\n\n=======================   " + activity.getComponentName().getClassName() + " 支付   =================================");
        Logger2.info("\n\npayParam = " + payParam.toString());
        if (null == channelSdk) {
            Logger2.error("mChannelSdk == null");
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (processType > 1 && SSWLSdkApiImpl.secondChannelEnabled) {//二渠道支付流程

                    RoleParam roleParam = UserStore.getRoleParam(activity);
                    // The role level defaults to "1" when no role has been stored by
                    // uploadUserData.
                    String roleLevel = "1";
                    if (roleParam != null) {
                        roleLevel = String.valueOf(roleParam.getRoleLevel());
                    } else {
                        Logger2.error("roleParam == null");
                    }

                    // The amount is price * count / 100.0, sent as a string. For example, price
                    // 600 and count 2 give "12.0".
                    UserApi.getInstance().pay(activity, channelSdk.createOrderParam(payParam).getExtraParam(), String.valueOf(payParam.getPrice() * payParam.getCount() / 100.0), payParam.getServerID(),
                            payParam.getCpOrderId(), payParam.getProductId(), payParam.getProductName(),
                            payParam.getProductDesc(), payParam.getRoleID(), payParam.getRoleName(), roleLevel,
                            payParam.getExtend(), new ApiCallback() {
                                @Override
                                public void onSuccess(BaseResponse response) {
                                    RechargeOrderResponse orderResponse = (RechargeOrderResponse) response;
                                    String orderSn = orderResponse.getOrderSn();
                                    // A non-empty extra field selects the H5 payment page; an
                                    // empty one hands payment to the channel SDK.
                                    String h5Url = orderResponse.getExtra();

                                    // The role is read again at reply time, so a role uploaded
                                    // while the request was pending is the one used.
                                    String roleLevel = "1";
                                    RoleParam roleParam = UserStore.getRoleParam(activity);
                                    if (roleParam != null) {
                                        roleLevel = String.valueOf(roleParam.getRoleLevel());
                                    } else {
                                        Logger2.error("roleParam == null");
                                    }

                                    if (!TextUtils.isEmpty(h5Url)) {
                                        // 跳转到pay h5
                                        Intent intent = new Intent(activity, PayActivity.class);
                                        intent.putExtra("order_sn", orderSn);
                                        intent.putExtra("game_role_id", payParam.getRoleID());
                                        intent.putExtra("game_role_name", payParam.getRoleName());
                                        intent.putExtra("game_role_level", roleLevel);
                                        intent.putExtra("cp_trade_sn", payParam.getCpOrderId());
                                        intent.putExtra("money", String.valueOf(payParam.getPrice() * payParam.getCount() / 100.0));
                                        intent.putExtra("extinfo", payParam.getExtend());
                                        intent.putExtra("goods_id", payParam.getProductId());
                                        intent.putExtra("goods_name", payParam.getProductName());
                                        intent.putExtra("goods_desc", payParam.getProductDesc());
                                        intent.putExtra("server", payParam.getServerID());

                                        intent.putExtra("h5_url", h5Url);

                                        activity.startActivity(intent);
                                    } else {
                                        // The channel order carries the server order number and
                                        // the raw reply data, so the channel can complete the
                                        // payment against that server order.
                                        OrderParam order = channelSdk.createOrderParam(payParam);
                                        order.setSswlOrderId(orderSn);
                                        order.setExtraResult(response.getData().toString());
                                        channelSdk.pay(activity, order);
                                    }

                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    // -1018 is handled as an expired token. The dialog lets the
                                    // player log out through the channel and log in again, or put
                                    // the payment off, which the game is told as a payment failure,
                                    // as it is of any other error code.
                                    if (errorCode == PayKeys.ERROR_CODE_DEFAULT) {//令牌过期
                                        // The dialog is built on the paying activity. "重新登录" only
                                        // logs out, and its result flows to onLogout; the payment
                                        // is not retried, and the game is not sent a payment
                                        // failure on that path.
                                        new AlertDialog.Builder(activity)
                                                .setTitle("温馨提示")
                                                .setMessage("您的登录信息过期，请重新登录之后再进行充值")
                                                .setNegativeButton("暂不充值",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                callback.onPayFail(errorMsg);
                                                            }
                                                        })
                                                .setPositiveButton("重新登录",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                channelSdk.logout(activity);
                                                            }
                                                        })
                                                .show();
                                    } else {
                                        callback.onPayFail(errorMsg);
                                    }
                                }
                            });
                } else {
                    // No server order exists in this flow; createOrderParam and pay come from the
                    // channel SDK alone.
                    OrderParam order = channelSdk.createOrderParam(payParam);
                    channelSdk.pay(activity, order);
                }
            }

        });
    }

    //上报用户数据
    @Override
    public void uploadUserData(final Activity activity, final RoleParam roleParam) {
        // Unlike login and pay, this runs on the caller's thread with no posting to the main
        // looper.
        Logger2.warn("\n\n=======================   " + activity.getComponentName().getClassName() + " 上传用户数据   =================================");
        Logger2.info("角色数据：" + roleParam.toString());

        if (null == channelSdk) {
            Logger2.error("mChannelSdk == null");
            return;
        }
        channelSdk.uploadUserData(activity, roleParam);
        // Guard shared by the forwarding methods below: the second SDK is told only when it exists
        // and is a separate object from the main one.
        if (subChannelSdk != null && subChannelSdk != channelSdk) {
            subChannelSdk.uploadUserData(activity, roleParam);
        }

        //存储角色数据
        UserStore.setRoleParam(activity, roleParam);
    }

    @Override
    public boolean exit(final Activity activity) {
        Logger2.warn("\n\n=======================   " + activity.getComponentName().getClassName() + " 退出   =================================");
        if (null == channelSdk) {
            Logger2.error("mChannelSdk == null");
            return false;
        }

        // Called off the main thread, it only posts a toast asking for a main-thread call, and
        // still goes on to call the channel's exit from the current thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(
                            activity,
                            "请确认是否在Android主线程调用exit方法", Toast.LENGTH_LONG)
                            .show();
                }
            });
        }

        return channelSdk.exit(activity);
    }

    @Override
    public void onStop(Activity activity) {
        if (null == channelSdk) {
            Logger2.error("onStop mChannelSdk == null");
            return;
        }
        Logger2.warn("\n\n=======================   activity" + activity.getComponentName().getClassName() + " onStop   =================================");
        channelSdk.onStop(activity);
        if (subChannelSdk != null && subChannelSdk != channelSdk) {
            subChannelSdk.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (null == channelSdk) {
            Logger2.error("onDestroy mChannelSdk == null");
            return;
        }
        Logger2.warn("\n\n=======================   activity" + activity.getComponentName().getClassName() + " onDestroy   =================================");
        channelSdk.onDestroy(activity);
        if (subChannelSdk != null && subChannelSdk != channelSdk) {
            subChannelSdk.onDestroy(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (null == channelSdk) {
            Logger2.error("onResume mChannelSdk == null");
            return;
        }
        Logger2.warn("\n\n=======================   activity" + activity.getComponentName().getClassName() + " onResume   =================================");
        channelSdk.onResume(activity);

        if (subChannelSdk != null && subChannelSdk != channelSdk) {
            subChannelSdk.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (null == channelSdk) {
            Logger2.error("onPause mChannelSdk == null");
            return;
        }
        Logger2.warn("\n\n=======================   activity" + activity.getComponentName().getClassName() + " onPause   =================================");
        channelSdk.onPause(activity);

        if (subChannelSdk != null && subChannelSdk != channelSdk) {
            subChannelSdk.onPause(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (null == channelSdk) {
            Logger2.error("onStart mChannelSdk == null");
            return;
        }
        Logger2.warn("\n\n=======================   activity" + activity.getComponentName().getClassName() + " onStart   =================================");
        channelSdk.onStart(activity);

        if (subChannelSdk != null && subChannelSdk != channelSdk) {
            subChannelSdk.onStart(activity);
        }
    }

    @Override
    public void onLaunchCreate(Activity activity) {
        if (null == channelSdk) {
            Logger2.error("onLaunchCreate mChannelSdk == null");
            return;
        }
        Logger2.warn("\n\n=======================   lauchActivity" + activity.getComponentName().getClassName() + " onLaunchCreate   =================================");
        channelSdk.onLaunchCreate(activity);

        if (subChannelSdk != null && subChannelSdk != channelSdk) {
            subChannelSdk.onLaunchCreate(activity);
        }
    }

    @Override
    public void onLaunchNewIntent(Activity activity, Intent intent) {
        if (null == channelSdk) {
            Logger2.error("onLaunchNewIntent mChannelSdk == null");
            return;
        }
        Logger2.warn("\n\n=======================   launchActivity" + activity.getComponentName().getClassName() + " onLaunchNewIntent   =================================");
        channelSdk.onLaunchNewIntent(activity, intent);

        // The second SDK receives this event through its onNewIntent, not onLaunchNewIntent.
        if (subChannelSdk != null && subChannelSdk != channelSdk) {
            subChannelSdk.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (null == channelSdk) {
            Logger2.error("onRestart mChannelSdk == null");
            return;
        }
        Logger2.warn("\n\n=======================   activity" + activity.getComponentName().getClassName() + " onRestart   =================================");
        channelSdk.onRestart(activity);

        if (subChannelSdk != null && subChannelSdk != channelSdk) {
            subChannelSdk.onRestart(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (null == channelSdk) {
            Logger2.error("onNewIntent mChannelSdk == null");
            return;
        }
        Logger2.warn("\n\n=======================   activity" + activity.getComponentName().getClassName() + " onNewIntent    =================================");
        channelSdk.onNewIntent(activity, intent);

        if (subChannelSdk != null && subChannelSdk != channelSdk) {
            subChannelSdk.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        if (null == channelSdk) {
            Logger2.error("onActivityResult mChannelSdk == null");
            return;
        }
        Logger2.warn("\n\n=======================   activity" + activity.getComponentName().getClassName() + " onActivityResult   =================================");
        channelSdk.onActivityResult(activity, requestCode, resultCode, intent);

        if (subChannelSdk != null && subChannelSdk != channelSdk) {
            subChannelSdk.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The permission logs go to Android's Log under the tag "permlog", not through Logger2.
        Log.w("permlog", "\n\n=======================   activity" + activity.getComponentName().getClassName() + " onRequestPermissionsResult  requestCode = " + requestCode + " =================================");
        Log.w("permlog", "\n\n=======================   进程 =  " + ProcessUtils.getCurrentProcessName(activity) + " =================================");
        Log.w("permlog", "\n\n=======================   permissions.length =  " + permissions.length + " =================================");
        if (permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                // grantResults is read with the same index as permissions, so it must be at least
                // as long as permissions.
                Log.w("permlog", "permission = " + permissions[i] + " , grantResult = " + grantResults[i]);
            }
        }
        // This forwarder has no null check on channelSdk, unlike the others.
        channelSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);

        if (subChannelSdk != null && subChannelSdk != channelSdk) {
            subChannelSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }

    }


    /**
     * One instance is created per init of each SDK, bound to that init's activity. isInitFlow is
     * true only for the second SDK's callback, which affects only onInitSuccess; its other events
     * reach the game the same way as the main channel's.
     */
    private class SdkChannelCallback implements ChannelCallback {

        private Activity activity;
        private boolean isInitFlow; //是否为第二渠道初始化的回调，是则继续初始化第一渠道

        public SdkChannelCallback(Activity activity, boolean isInitFlow) {
            this.activity = activity;
            this.isInitFlow = isInitFlow;
        }

        @Override
        public void onInitSuccess() {
            Logger2.info("SSWLSdkApiImpl onInitSuccess");

            // The second SDK's success starts the main channel instead of reporting, so the game
            // sees a single init success.
            if (isInitFlow) {
                initChannel(activity);
            } else {
                callback.onInitSuccess();
            }

        }

        @Override
        public void onInitFail(String msg) {
            Logger2.error("SSWLSdkApiImpl onInitFail:" + msg);
            // A failure of either SDK reaches the game. If the second SDK fails, the main channel
            // is never initialised by init.
            callback.onInitFail(msg);
        }

        @Override
        public void onLoginSuccess(ChannelLoginResult result) {
            Logger2.info("SSWLSdkApiImpl onLoginSuccess:" + result.toString());

            int underage = -1;//是否未成年，-1：未知，1：未成年，0：成年
            int age = -1;
            // A final result already carries the server login fields in its channel data.
            // Otherwise the channel data is sent to the server login API, and the reply supplies
            // those fields.
            if (result.isFinalResult()) {//登陆结果是最终登陆结果
                TreeMap map = result.getChannelData();
                String verifyCode = (String) map.get("code");
                String globalId = (String) map.get("token");
                String userId = (String) map.get("userId");
                String h5GameUrl = (String) map.get("gameUrl");
                int limitTotalPlayTime = 0;
                // The three numbers are parsed in order, and a failure stops the rest. For
                // example, with underage "1" and no age key, parseInt(null) throws, leaving
                // underage 1, age -1 and limitTotalPlayTime 0.
                try {
                    underage = Integer.parseInt((String) map.get("underage"));
                    age = Integer.parseInt((String) map.get("age"));
                    limitTotalPlayTime = Integer.parseInt((String) map.get("limitTotalPlayTime"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                String userName = result.getUserName();
                // The game is told of the login before anti-addiction starts, and regardless of
                // whether it starts.
                callback.onLoginSuccess(new LoginResult(globalId, verifyCode, userId, userName, h5GameUrl, underage, age));
                // Anti-addiction is started here only when the config says the game does not
                // handle it itself.
                if (!SswlConfigReader.isAntiAddictionInGame(activity)) {
                    handleAntiAddiction(activity, underage == 1, limitTotalPlayTime, userId, age);
                } else {
                    LogUtils.i("由游戏自己处理防沉迷...");
                }
            } else {//需要进一步的登陆操作
                UserApi.getInstance().login(activity, result.getChannelData(), new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        LoginResponse loginResponse = (LoginResponse) response;
                        callback.onLoginSuccess(new LoginResult(loginResponse.getToken(), loginResponse.getVerifyCode(),
                                loginResponse.getUserId(), loginResponse.getUserName(),
                                loginResponse.getH5GameUrl(), loginResponse.getUnderage(), loginResponse.getAge()));
                        // 玩家年龄 -1 未知0:成年，1：未成年
                        if (!SswlConfigReader.isAntiAddictionInGame(activity)) {
                            // Uses the server reply's play time as the limit passed to the
                            // anti-addiction service.
                            handleAntiAddiction(activity, loginResponse.getUnderage() == 1, loginResponse.getPlayTime(), loginResponse.getUserId(), loginResponse.getAge());
                        } else {
                            LogUtils.i("由游戏自己处理防沉迷...");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // 需要重新登陆渠道
                        if (errorCode == PayKeys.ERROR_CODE_DEFAULT) {
                            // The game is not sent a login failure here; the logout result reaches
                            // it later through onLogout.
                            channelSdk.logout(activity);
                        } else {
                            callback.onLoginFail(errorMsg);
                        }
                    }
                });
            }
        }

        @Override
        public void onLoginFail(String msg) {
            Logger2.error("onLoginFail onLoginFail:" + msg);
            callback.onLoginFail(msg);

            // After the game is told of the failure, the message "404" also triggers an app-status
            // notification with no callback.
            if (!TextUtils.isEmpty(msg) && "404".equals(msg)) {
                UserApi.getInstance().notifyAppStatus(activity, null);
            }
        }

        @Override
        public void onLogout(boolean status) {
            Logger2.info("SSWLSdkApiImpl onLogout");
            //停止防沉迷服务
            try {
                // Stopping is attempted on every logout, whether or not the service was started;
                // any error is only logged, and the game is still told.
                Intent antiIntent = new Intent(activity, AntiAddictionService.class);
                activity.stopService(antiIntent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            callback.onLogout(status);
        }

        @Override
        public void onChannelExit() {
            Logger2.info("SSWLSdkApiImpl onChannelExit");
            // Exit events are passed straight to the game callback with no other handling.
            callback.onChannelExit();
        }

        @Override
        public void onGameExit() {
            Logger2.info("SSWLSdkApiImpl onGameExit");
            callback.onGameExit();
        }

        @Override
        public void onPaySuccess(PayResult result) {
            Logger2.info("SSWLSdkApiImpl onPaySuccess");
            // 原Activity不可用时改用当前Activity
            Activity ac = activity;
            // curActivityRef is kept by ActivityLifecycle and may itself return null.
            if (ac == null || activity.isFinishing()) {
                ac = ActivityLifecycle.curActivityRef.get();
            }
            if (ac != null && !ac.isFinishing()) {
                // With no result object, the game gets plain success without any notification or
                // query.
                if (null == result) {
                    callback.onPaySuccess();
                    return;
                }

                // Notification and query are independent checks, so one result can trigger both.
                // For example, a result needing both stores and submits the order and also waits
                // on the query before reporting.
                if (result.isNeedNotifyResult()) {//需要通知我方的支付结果
                    notifyOrder(ac, result.getOrderSn());
                }

                if (result.isNeedQueryResult()) {//需要查询支付结果
                    // In this case the game's success or failure depends on the query reply, not
                    // on the channel's report.
                    UserApi.getInstance().queryOrderResult(ac, result.getOrderSn(), new ApiCallback() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            callback.onPaySuccess();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            callback.onPayFail(errorMsg);
                        }
                    });
                } else {
                    callback.onPaySuccess();
                }

            } else {
                // Without a usable activity, the game is told of success, and no notification or
                // query is made.
                callback.onPaySuccess();
                Logger2.error(" Activity = null");
            }
        }

        @Override
        public void onPayFail(String msg) {
            Logger2.info("SSWLSdkApiImpl onPayFail:" + msg);
            // Passed straight to the game callback.
            callback.onPayFail(msg);
        }
    }

    // 启动防沉迷
    private void handleAntiAddiction(Activity activity, boolean isMinor, int playTime, String uid, int age) {
        LogUtils.i("playTime", "年龄：" + age);
        // Only minors start the service; adults and unknown ages (-1 or 0) are only logged.
        if (isMinor) { //未成年需要防沉迷
            Intent antiIntent = new Intent(activity, AntiAddictionService.class);
            antiIntent.putExtra("uid", uid);
            // playTime is limitTotalPlayTime on the final-result path and the server reply's play
            // time on the server-login path.
            antiIntent.putExtra("limit_total_play_time", playTime);
            // Called on each qualifying login. Under Android's service rules, a running service
            // gets the new intent through onStartCommand instead of being created again.
            activity.startService(antiIntent);
        } else {
            LogUtils.i("playTime", "已成年或者未知年龄");
        }
    }

}
