package com.dorvolin.sdk.callback2;

import com.dorvolin.sdk.net.response.BaseResponse;

/**
 * 后台接口回调：成功时回传解析好的响应（调用方强转为具体类型），失败时回传错误码与信息。
 */
public interface ApiCallback {

    void onSuccess(BaseResponse response);

    /**
     * Called instead of onSuccess; only a code and a message are passed, with no response object.
     */
    void onFailure(int code, String msg);
}
