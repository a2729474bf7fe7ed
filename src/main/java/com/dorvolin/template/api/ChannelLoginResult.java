/*
 * Holds the result of a channel login: a user name, a signature, a map of channel values and a
 * flag marking whether the result is final. It is a plain Serializable bean with setters and
 * getters, plus a set of string key constants.
 */
package com.dorvolin.template.api;

import java.io.Serializable;
import java.util.TreeMap;

public class ChannelLoginResult implements Serializable {
    private String userName;
    /**
     * A TreeMap keeps its keys in sorted order, so toString lists the channel values
     * alphabetically by key.
     */
    private TreeMap<String, String> channelData;
    private String sign;
    private boolean isFinalResult;//是否是最终结果


    /**
     * These string constants are declared here but not used by this class's own methods.
     */
    public static final String CODE_KEY = "code";
    public static final String TOKEN = "token";
    public static final String USER_ID_KEY = "userId";
    public static final String GAME_URL_KEY = "gameUrl";

    public static final String UNDERAGE_KEY = "underage";
    public static final String AGE_KEY = "age";
    public static final String LIMIT_TOTAL_PLAY_TIME_KEY = "limitTotalPlayTime";

    public TreeMap<String, String> getChannelData() {
        return channelData;
    }

    public void setChannelData(TreeMap<String, String> channelData) {
        this.channelData = channelData;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isFinalResult() {
        return isFinalResult;
    }

    public void setFinalResult(boolean finalResult) {
        isFinalResult = finalResult;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and the two strings appear in single quotes, for
        // example userName='null'.
        return "ChannelLoginResult{" +
                "userName='" + userName + '\'' +
                ", channelData=" + channelData +
                ", sign='" + sign + '\'' +
                ", isFinalResult=" + isFinalResult +
                '}';
    }
}
