/*
 * Carries the outcome of one payment call: an error text, an order number, and two flags named for
 * querying and notifying the result. All four values are set together in the constructor and can
 * be changed afterwards through the setters.
 */
package com.dorvolin.template.bean;

public class PayResult {

    private String mError;
    private String mOrderSn;
    private boolean mNeedQueryResult;
    private boolean mNeedNotifyResult;

    /**
     * The arguments go in a fixed order: error, order number, query flag, then notify flag. For
     * example, new PayResult(null, "123", true, false) sets only the query flag.
     */
    public PayResult(String error, String orderSn, boolean needQueryResult, boolean needNotifyResult) {
        mError = error;
        mOrderSn = orderSn;
        this.mNeedQueryResult = needQueryResult;
        this.mNeedNotifyResult = needNotifyResult;
    }

    public String getError() {
        return mError;
    }

    public void setError(String mError) {
        this.mError = mError;
    }

    public String getOrderSn() {
        return mOrderSn;
    }

    public void setOrderSn(String mOrderSn) {
        this.mOrderSn = mOrderSn;
    }

    public boolean isNeedQueryResult() {
        return mNeedQueryResult;
    }

    public void setNeedQueryResult(boolean mNeedQueryResult) {
        this.mNeedQueryResult = mNeedQueryResult;
    }

    public boolean isNeedNotifyResult() {
        return mNeedNotifyResult;
    }

    /**
     * This setter carries the m prefix in its name, so callers change the notify flag through
     * setmNeedNotifyResult, not setNeedNotifyResult.
     */
    public void setmNeedNotifyResult(boolean mNeedNotifyResult) {
        this.mNeedNotifyResult = mNeedNotifyResult;
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "mError='" + mError + '\'' +
                ", mOrderSn='" + mOrderSn + '\'' +
                ", mNeedQueryResult=" + mNeedQueryResult +
                ", mNeedNotifyResult=" + mNeedNotifyResult +
                '}';
    }
}
