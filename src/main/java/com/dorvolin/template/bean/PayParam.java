/*
 * Holds the product, price, quantity, server, role and cp order id for one payment. Every setter
 * returns this, so a request can be built in one chained expression such as new
 * PayParam().setProductId(id).setPrice(600).setCount(2). Strings not set stay null, price stays 0,
 * and count starts at 1.
 */
package com.dorvolin.template.bean;

import java.io.Serializable;

/**
 * 支付请求参数类
 */
public class PayParam implements Serializable {

    /**
     * 商品id
     */
    private String productId;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 商品描述
     */
    private String productDesc;
    /**
     * 商品金额
     */
    private int price;

    /**
     * 购买数量
     */
    private int count = 1;
    /**
     * 服务器名称
     */
    private String serverName;
    /**
     * 服务器id
     */
    private String serverID;
    /**
     * 角色id
     */
    private String roleID;
    /**
     * 角色名称
     */
    private String roleName;
    /**
     * cp 订单号
     */
    private String cpOrderId;
    /**
     * 扩展字段
     */
    private String extend;

    public String getProductId() {
        return productId;
    }

    public PayParam setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    public PayParam setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public PayParam setProductDesc(String productDesc) {
        this.productDesc = productDesc;
        return this;
    }

    public int getPrice() {
        return price;
    }

    /**
     * The price is stored exactly as given, with no range check, so zero or negative amounts are
     * kept unchanged.
     */
    public PayParam setPrice(int price) {
        this.price = price;
        return this;
    }

    public int getCount() {
        return count;
    }

    /**
     * Without this call count stays at its default of 1, so an order for a single item needs no
     * setCount call. Any int is accepted, including 0 or a negative value.
     */
    public PayParam setCount(int count) {
        this.count = count;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public PayParam setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getServerID() {
        return serverID;
    }

    public PayParam setServerID(String serverID) {
        this.serverID = serverID;
        return this;
    }

    public String getRoleID() {
        return roleID;
    }

    public PayParam setRoleID(String roleID) {
        this.roleID = roleID;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public PayParam setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getExtend() {
        return extend;
    }

    /**
     * The extend value is an opaque string carried along with the request; nothing here parses or
     * checks it.
     */
    public PayParam setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    /**
     * Like the other setters, this returns the same instance rather than a copy, so chained calls
     * all modify one object.
     */
    public PayParam setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
        return this;
    }

    @Override
    public String toString() {
        // String fields are quoted and numbers are not, so a request built with only setPrice(600)
        // prints productId='null', price=600, count=1.
        return "PayParam{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price=" + price +
                ", count=" + count +
                ", serverName='" + serverName + '\'' +
                ", serverID='" + serverID + '\'' +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", extend='" + extend + '\'' +
                '}';
    }
}
