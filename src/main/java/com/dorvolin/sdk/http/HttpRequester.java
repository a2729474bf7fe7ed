/*
 * Front end for sending an SDK request. execute checks connectivity. When the device is offline
 * and loading is enabled, it answers the callback at once with a synthesized JSON failure.
 * Otherwise it builds an HttpRequestTask with the same context, request, callback and flags, and
 * runs it on one static thread pool shared by every requester. The context is held weakly, so a
 * pending requester does not keep an Activity alive; a cleared reference reaches the task as null,
 * and the task then shows no dialog. Call the fluent setters before execute, because execute
 * copies their values into the task.
 */
package com.dorvolin.sdk.http;

import android.app.Activity;
import android.content.Context;

import com.dorvolin.sdk.config.SdkConstants;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.utils.NetworkUtil;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {

    private WeakReference<Context> contextRef;

    private BaseRequest requestParams;

    private ResponseCallback responseCallback;

    private boolean showLoading = true;
    private boolean showErrorToast = true;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core threads stay between 2 and 4. With 8 processors, min(7, 4) gives 4. With 2 processors,
     * min(1, 4) = 1 is raised to 2. The maximum is 2n + 1, so 17 on 8 processors.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * ThreadPoolExecutor adds threads beyond the core size only after this 128-slot queue is full.
     * Once both the queue and the maximum pool are full, it rejects further tasks with
     * RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);

    private static ThreadPoolExecutor THREAD_POOL_EXECUTOR;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "HttpRequestAsyncTask #" + mCount.getAndIncrement());
        }
    };

    static {
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
    }

    public HttpRequester(Context context, BaseRequest params, ResponseCallback callback) {
        this.contextRef = new WeakReference<Context>(context);
        this.requestParams = params;
        this.responseCallback = callback;
    }

    public void execute() {
        // The offline shortcut applies only while showLoading is true; with loading turned off,
        // the request is sent even without a network.
        if (!NetworkUtil.isNetworkAvailable(contextRef.get()) && showLoading) {
            if (contextRef.get() instanceof Activity) {
                ToastUtils.show(contextRef.get(), ResourceUtils.getStringByName(contextRef.get(), "com_dorvolin_toast_network_unavailable"));
            }
            try {
                JSONObject response = new JSONObject();
                response.put("state", SdkConstants.ResultKeys.NETWORK_UNAVAILABLE);
                response.put("code", -1);
                response.put("msg", ResourceUtils.getStringByName(contextRef.get(), "com_dorvolin_toast_network_unavailable"));
                // Here the callback runs synchronously on the caller's thread before execute
                // returns. On the other branch it runs later on the main thread, from
                // onPostExecute.
                responseCallback.onResponse(response.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            HttpRequestTask requestTask = new HttpRequestTask(contextRef.get(), requestParams, responseCallback);
            requestTask.setShowLoading(showLoading);
            requestTask.setShowErrorToast(showErrorToast);
            requestTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
        }
    }

    public HttpRequester setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public HttpRequester setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
        return this;
    }
}
