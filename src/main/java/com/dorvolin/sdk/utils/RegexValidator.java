/*
 * Validates ID card numbers, user names, passwords and phone numbers with regular expressions.
 * Each method returns false for null or empty input. It then reads its pattern from the
 * preferences returned by PreferenceStore.getSswlPreferences under a fixed key, falling back to a
 * built-in default, so a stored pattern replaces the default. Pattern.matches requires the whole
 * input to match.
 */
package com.dorvolin.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegexValidator {
    public static boolean isValidIdCard(Context context, String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        SharedPreferences preferences = PreferenceStore.getSswlPreferences(context);

        // Default: 18 digits, or 17 digits followed by x or X; 16 digits plus X fails.
        String regex = preferences.getString("idcard_reg", "^(\\d{18}|\\d{17}[xX])$");
        boolean isMatch = Pattern.matches(regex, input);

        if (isMatch) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isValidUserName(Context context, String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        SharedPreferences preferences = PreferenceStore.getSswlPreferences(context);

        // 校验条件：6-15个字符，只能为英文或数字
        String regex = preferences.getString("user_name_reg", "^[0-9a-z]{6,15}$");
        // The default admits only digits and lowercase letters, 6 to 15 of them, so "abc123"
        // passes and "Abc123" fails.
        boolean isMatch = Pattern.matches(regex, input);

        if (isMatch) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isValidPassword(Context context, String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        SharedPreferences preferences = PreferenceStore.getSswlPreferences(context);

        // 校验条件：6-16位，只能是除了中文和空格之外的字符
        String regex = preferences.getString("pwd_reg", "^[^ \\x{4e00}-\\x{9fa5}]{6,16}$");
        // The default bans spaces and characters from U+4E00 to U+9FA5 and requires 6 to 16
        // remaining characters; \x{...} is Java's hex code-point syntax.
        boolean isMatch = Pattern.matches(regex, input);

        if (isMatch) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isValidPhone(Context context, String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        SharedPreferences preferences = PreferenceStore.getSswlPreferences(context);

        // 校验条件：13~19开头的11位手机号
        String regex = preferences.getString("phone_reg", "^(13\\d|14\\d|15\\d|16\\d|17\\d|18\\d|19\\d)\\d{8}$");
        // The default needs exactly 11 digits whose first two are 13 to 19, so a number starting
        // with 12 fails.
        boolean isMatch = Pattern.matches(regex, input);

        if (isMatch) {
            return true;
        } else {
            return false;
        }
    }
}
