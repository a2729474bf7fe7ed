/*
 * Reads the device's line-1 number and returns it formatted, but only when it reduces to an
 * accepted mobile form; otherwise it returns an empty string. normalizePhone strips every
 * character except digits and '+', then tries each pattern in order. It rewrites the first full
 * match with that pattern's replacement.
 */
package com.bytedance.common.utility.phone;

import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.PhoneFormatter;
import com.bytedance.common.utility.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberHelper {
    private static final Pattern nonDigitPattern = Pattern.compile("[^+0-9]");
    private static Comparator<PhoneEntry> comparator = new EntryComparator();

public static String getPhoneNumber(TelephonyManager telephonyManager) {
        String phoneNumber = telephonyManager.getLine1Number();
        
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }

        
        // Accepts an optional +86 prefix followed by 11 digits starting with 1, and keeps only the
        // 11 digits. For example, "+86 138-0000-0000" becomes "+8613800000000" after stripping,
        // then "13800000000".
        Pair<Pattern, String> normalizePair = Pair.create(Pattern.compile("^(\\+86)?(1\\d{10})$"), "$2");
        List<Pair<Pattern, String>> normalizer = new ArrayList<Pair<Pattern, String>>();
        normalizer.add(normalizePair);
        String normalizedNumber = normalizePhone(phoneNumber, normalizer);
        // The normalized value only acts as a gate here: a null result, meaning no pattern
        // matched, makes the method return empty.
        if (TextUtils.isEmpty(normalizedNumber)) {
            return "";
        }
        
        // The raw line number, not the normalized one, is what gets formatted.
        return PhoneFormatter.format(phoneNumber);
    }
    public static class PhoneEntry {
        public String number;
        public List<String> aliases = new ArrayList<String>();
    }
    private static String normalizePhone(String text, List<Pair<Pattern, String>> normalizer) {
        String phone;
        Matcher matcher;
        
        // Null or empty text, or a null or empty pattern list, yields null without any matching.
        if (normalizer != null && normalizer.size() != 0 && !StringUtils.isEmpty(text)) {
            phone = nonDigitPattern.matcher(text).replaceAll("");
            
            for (Pair<Pattern, String> pair : normalizer) {
                matcher = pair.first.matcher(phone);
                if (matcher.matches())
                    return matcher.replaceAll(pair.second);
            }
        }
        return null;
    }
}
