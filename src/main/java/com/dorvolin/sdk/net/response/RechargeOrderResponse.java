/*
 * Reads the order serial number and the extra "o" string from a recharge-order reply, logging the
 * order number at info level as it is read.
 */
package com.dorvolin.sdk.net.response;

import com.dorvolin.sdk.utils.LogUtils;

import org.json.JSONObject;

/**
 * Recharge order result
 *
 */
public class RechargeOrderResponse extends BaseResponse {

    private String orderSn;
    private String extra;

    public RechargeOrderResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        orderSn = data.optString("order_sn");
        LogUtils.i("RechargeOrderResponseData mOrderSn = " + orderSn);
        // Read from the short key "o", the same key ExtraDataResponse uses.
        extra = data.optString("o");
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getExtra() {
        return extra;
    }
}
