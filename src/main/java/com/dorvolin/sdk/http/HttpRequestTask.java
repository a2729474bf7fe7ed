/*
 * Runs one SDK request as an AsyncTask. onPreExecute may show a loading dialog on the UI thread,
 * doInBackground sends the request through HttpUtil, and onPostExecute passes the body to
 * handleResponse back on the UI thread. handleResponse dismisses the dialog and shows a toast for
 * an empty body, or for a JSON body whose state is not the success code. It then gives the raw
 * string to the callback. Set showLoading and showErrorToast before execute, because they are read
 * only in onPreExecute and handleResponse.
 */
package com.dorvolin.sdk.http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorvolin.sdk.config.SdkConstants;
import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.utils.LogUtils;
import com.dorvolin.sdk.utils.ResourceUtils;
import com.dorvolin.sdk.utils.ToastUtils;
import com.dorvolin.sdk.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestTask extends AsyncTask<String, Integer, String> {

    // 请求的参数
    private BaseRequest requestParams;
    // 客户端请求的回调结果
    private ResponseCallback responseCallback;
    // 上下文
    private Context mContext;
    // 是否显示loading
    private boolean showLoading = true;

    protected static final String METHOD_GET = "GET";
    protected static final String METHOD_POST = "POST";
    protected static final String METHOD_PUT = "PUT";

    private LoadingDialog loadingDialog;
    private boolean showErrorToast = true;

    public HttpRequestTask(Context context, BaseRequest params, ResponseCallback callback) {
        this.requestParams = params;
        this.responseCallback = callback;
        this.mContext = context;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @Override
    protected void onPreExecute() {
        // The dialog needs an Activity window, so a null, application or service context shows no
        // dialog. Any failure while building or showing it is only printed, and the request still
        // runs.
        if (showLoading && loadingDialog == null && mContext != null && mContext instanceof Activity) {
            try {
                loadingDialog = new LoadingDialog.Builder(mContext).build();
                loadingDialog.show();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    protected String doInBackground(String... args) {
        return sendRequest(args);
    }

    /**
     * The varargs are ignored, because requestParams fully describes the request; a subclass can
     * override this protected method to send it another way.
     */
    protected String sendRequest(String... args) {
        return HttpUtil.send(requestParams);
    }

    @Override
    protected void onPostExecute(String response) {
        handleResponse(response);
    }

    protected void handleResponse(String response) {
        // Dismissing before any other step removes the dialog on every outcome, including empty
        // bodies and parse failures.
        if (loadingDialog != null && mContext != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // An empty or null response still falls through to the callback block below, where parsing
        // fails and the callback gets the empty body, which the caller reads as a failure.
        if (TextUtils.isEmpty(response)) {
            LogUtils.e("response == null");
            ToastUtils.show(mContext, ResourceUtils.getStringByName(mContext, "com_dorvolin_connection_fail"));
            response = "";
        }

        // 执行回调
        if (responseCallback != null) {
            JSONObject responseJson = null;
            try {
                // A body that is not a JSON object throws here; the callback still gets it below,
                // and the caller's response parser reads it as a failure.
                responseJson = new JSONObject(response);

                // A missing state reads as -1 and so counts as a failure. The toast text is msg,
                // or an empty string when msg is absent. The callback below runs whether or not
                // the state means success, so the callback itself must check state.
                if (SdkConstants.ResultKeys.successCode != responseJson.optInt("state", -1)) {
                    if (isShowErrorToast()) {
                        ToastUtils.show(mContext, responseJson.optString("msg", ""));
                    }
                }

                responseCallback.onResponse(response);
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not JSON skips the error toast entirely and reaches the callback
                // unchanged.
                responseCallback.onResponse(response);
            }
        }
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public boolean isShowErrorToast() {
        return showErrorToast;
    }
}
