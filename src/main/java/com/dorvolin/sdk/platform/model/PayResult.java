/*
 * A mutable holder for a payment outcome: an error message, an order number and a flag for whether
 * the result must be queried actively. The constructor sets all three, and each has a getter and
 * setter. Unlike LoginResult, it is not Serializable.
 */
package com.dorvolin.sdk.platform.model;

/**
 * 支付结果信息
 */
public class PayResult {
    /**
     * 错误信息
     */
    private String mError;
    /**
     * 支付单号
     */
    private String mOrderSn;
    /**
     * 是否需要主动查询结果
     */
    private boolean mNeedQueryResult;

    public PayResult(String error, String orderSn, boolean needQueryResult) {
        mError = error;
        mOrderSn = orderSn;
        mNeedQueryResult = needQueryResult;
    }

    public String getError() {
        return mError;
    }

    public void setError(String error) {
        mError = error;
    }

    public String getOrderSn() {
        return mOrderSn;
    }

    public void setOrderSn(String orderSn) {
        mOrderSn = orderSn;
    }

    public boolean isNeedQueryResult() {
        return mNeedQueryResult;
    }

    public void setNeedQueryResult(boolean needQueryResult) {
        mNeedQueryResult = needQueryResult;
    }

    @Override
    public String toString() {
        // Null fields appear as the text null inside the quotes.
        return "PayResult{" +
                "mError='" + mError + '\'' +
                ", mOrderSn='" + mOrderSn + '\'' +
                ", mNeedQueryResult=" + mNeedQueryResult +
                '}';
    }
}
