/*
 * Performs fixed-format checks on passwords, user names and phone numbers without any stored
 * patterns.
 */
package com.dorvolin.sdk.utils;

import android.text.TextUtils;

/**
 * 简单的信息校验
 */

public class StringValidator {
    /**
     * 校验密码是否有效
     *
     * @param password 密码字符串
     * @return 有效true
     */
    public static boolean isValidPasswordLength(String password) {
        boolean isLengthOk = false;
        if (!TextUtils.isEmpty(password)) {
            // Length is counted in chars and must be 6 to 16 inclusive; null or empty is invalid.
            isLengthOk = (password.length() >= 6 && password.length() <= 16);
        }
        return isLengthOk;
    }

    public static boolean isValidUserNameFormat(String userName) {
        // Unlike RegexValidator's default, this pattern lets uppercase letters pass; userName must
        // be non-null.
        return userName.matches("^[0-9A-Za-z]{6,15}$");
    }

    public static boolean isValidPhoneFormat(String phone) {
        // Accepts "1" followed by exactly ten digits; phone must be non-null.
        return phone.matches("[1][0-9]{10}");
    }
}
