/*
 * Reads the paid flag and amount of a payment.
 */
package com.dorvolin.sdk.net.response;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Payment result
 */
public class PayResultResponse extends BaseResponse {

    private boolean paid;
    private float moneyAmount;

    public PayResultResponse(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Only the string "1" counts as paid; a missing key gives "" and so false.
        paid = TextUtils.equals("1", data.optString("pay"));
        // A missing "money" gives NaN from optDouble, while an unparsed response leaves 0.0.
        moneyAmount = (float) data.optDouble("money");
    }

    public boolean isPaid() {
        return paid;
    }

    public float getMoneyAmount() {
        return moneyAmount;
    }
}
