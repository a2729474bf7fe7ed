/*
 * A serializable holder for a login outcome: a code, token, user name and id, a game URL, and int
 * fields for underage, age and status. The constructor sets all eight fields, and each field has a
 * getter and setter, so instances stay mutable. Every field is a String or int, so the whole
 * object serializes, for example into a Bundle.
 */
package com.dorvolin.sdk.platform.model;

import java.io.Serializable;

/**
 * 登录结果信息
 */
public class LoginResult implements Serializable {
    private String code;
    private String token;
    private String userName;
    private String userId;
    private String gameUrl;//游戏地址
    /**
     * 是否未成年
     */
    private int underage;
    /**
     * 年龄
     */
    private int age;
    private int status;

    /**
     * The parameter order matters: userName comes before userId and both are Strings, so swapping
     * them still compiles.
     */
    public LoginResult(String code, String token, String userName, String userId, String gameUrl, int underage, int age, int status) {
        this.code = code;
        this.token = token;
        this.userName = userName;
        this.userId = userId;
        this.gameUrl = gameUrl;
        this.underage = underage;
        this.age = age;
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public int getUnderage() {
        return underage;
    }

    public void setUnderage(int underage) {
        this.underage = underage;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
