package com.dorvolin.sdk.thirdparty;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.dorvolin.sdk.utils.LogUtils;

/**
 * Wraps the device identifier SDK; init must run before requestOaid.
 */
public class OaidHelper {

    public static void init(Context context) {
        try {
            JLibrary.InitEntry(context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static boolean requestOaid(Context context, final OaidCallback callback) {
        int ret = 0;
        try {
            // The listener may be called on a worker thread; it forwards an OAID when supported and
            // an error otherwise, so a caller waiting for the asynchronous result always hears
            // back. The supplier is always shut down.
            ret = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    if (idSupplier == null) {
                        if (callback != null) callback.onOaidError("不支持的设备");
                        return;
                    }
                    if (isSupport) {
                        String oaid = idSupplier.getOAID();
                        if (callback != null) callback.onOaidReceived(oaid);
                    } else if (callback != null) {
                        callback.onOaidError("不支持的设备");
                    }
                    idSupplier.shutDown();
                }
            });

            // Error codes are mapped to messages; 1008614 is no error: the result arrives
            // asynchronously through the listener above.
            if (ret == 1008612) {
                if (callback != null) callback.onOaidError("不支持的设备");
                LogUtils.e("不支持的设备");
            } else if (ret == 1008613) {
                if (callback != null) callback.onOaidError("加载配置文件出错");
                LogUtils.e("加载配置文件出错");
            } else if (ret == 1008611) {
                if (callback != null) callback.onOaidError("不支持的设备厂商");
                LogUtils.e("不支持的设备厂商");
            } else if (ret == 1008614) {
                LogUtils.e("获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            } else if (ret == 1008615) {
                if (callback != null) callback.onOaidError("反射调用出错");
                LogUtils.e("反射调用出错");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // 1008614：结果将异步回调
        return ret == 1008614;
    }

    public interface OaidCallback {
        void onOaidReceived(String oaid);

        void onOaidError(String message);
    }

}
