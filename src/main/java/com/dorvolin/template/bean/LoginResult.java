package com.dorvolin.template.bean;

/**
 * 返回给游戏的登录结果：token、校验码、用户 id、用户名、游戏地址、是否未成年（1 未成年，0 成年，-1 未知）与年龄（-1 未知）。
 * 参数顺序与 SDK 内部的 LoginResult 不同，这里按游戏层的顺序接收。
 */
public class LoginResult extends com.dorvolin.sdk.platform.model.LoginResult {

    public LoginResult(String token, String code, String userId, String userName, String gameUrl, int underage, int age) {
        // Passes code before token and userName before userId; the parent's eighth argument is
        // always 0.
        super(code, token, userName, userId, gameUrl, underage, age, 0);
    }
}
