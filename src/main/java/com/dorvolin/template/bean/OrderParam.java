/*
 * Bundles a PayParam with a map of extra string values for one order request. The constructor
 * fills only those two fields, so the order id, channel product id, notify URL and extra result
 * stay null until their setters are called.
 */
package com.dorvolin.template.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 下单请求参数类
 */
public class OrderParam implements Serializable {

    private PayParam payParam;
    private String sswlOrderId;
    private String channelProductId;
    private String payNotifyUrl;
    /**
     * The map is held by reference, so the map passed to the constructor and the one returned by
     * getExtraParam are the same object, and changes through either are seen by both.
     */
    private Map<String, String> extraParamMap;
    private String extraResult;

    public OrderParam(PayParam payParam,
                      Map<String, String> extraParamMap) {
        this.payParam = payParam;
        this.extraParamMap = extraParamMap;
    }

    public PayParam getPayParam() {
        return payParam;
    }

    public void setPayParam(PayParam payParam) {
        this.payParam = payParam;
    }

    public String getSswlOrderId() {
        return sswlOrderId;
    }

    public void setSswlOrderId(String sswlOrderId) {
        this.sswlOrderId = sswlOrderId;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    /**
     * The accessor pair is named ExtraParam rather than after the field, so JavaBeans-style tools
     * see a property called extraParam.
     */
    public Map<String, String> getExtraParam() {
        return extraParamMap;
    }

    public void setExtraParam(Map<String, String> extraParamMap) {
        this.extraParamMap = extraParamMap;
    }

    public String getExtraResult() {
        return extraResult;
    }

    public void setExtraResult(String extraResult) {
        this.extraResult = extraResult;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    @Override
    public String toString() {
        // The nested PayParam prints through its own toString, and unset fields print as null,
        // e.g. sswlOrderId='null'.
        return "OrderParam{" +
                "payParam=" + payParam +
                ", sswlOrderId='" + sswlOrderId + '\'' +
                ", channelProductId='" + channelProductId + '\'' +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", extraParamMap=" + extraParamMap +
                ", extraResult='" + extraResult + '\'' +
                '}';
    }
}
