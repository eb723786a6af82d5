/*
 * Static helpers for billing screens: input checks for passwords, mobile numbers and e-mail
 * addresses, masking of mobile numbers and e-mail names for display, price formatting with two
 * decimals, and small list and orientation tests. isValidPwd builds on isAscOrDesc; the other
 * methods stand alone.
 */
package com.cyrorel.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillingStringUtil {

    /**
     * 验证密码是否合理(6到20位字母或数字)
     */
    public static boolean isValidPwd(String str) {
        boolean isValid = false;

        if (TextUtils.isEmpty(str)) {
            return isValid;
        }

        // Rejects fully sequential input such as 123456 or fedcba before the regex checks run.
        if (isAscOrDesc(str, 1) || isAscOrDesc(str, -1)) { // 正序反序判断
            return isValid;
        }

        Pattern lenAndNumPattern = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
        // Matches one repeated character, such as aaaaaa, which is rejected even though its length
        // and characters pass.
        Pattern samePattern = Pattern.compile("^([\\w])\\1+$");
        Matcher lenMatcher = lenAndNumPattern.matcher(str);
        Matcher sameMatcher = samePattern.matcher(str);

        // Both rules must hold: abc123 passes, while abc12 is too short and abc_123 has a
        // character outside letters and digits.
        if (!sameMatcher.matches() && lenMatcher.matches()) {
            isValid = true;
        }

        return isValid;
    }

    public static boolean isSame(String str) {
        boolean isSame = true;
        // An empty or one-character string has nothing to compare, so it counts as same.
        char[] chars = str.toCharArray();
        int n = chars.length;
        for (int i = 1; i < n; i++) {
            if (chars[i] != chars[0]) {
                isSame = false;
                break;
            }
        }
        return isSame;
    }

    public static boolean isAscOrDesc(String str, int type) {
        boolean isAsc = true;
        char[] chars = str.toCharArray();
        int n = chars.length;
        for (int i = 1; i < n; i++) {
            char c0 = chars[i - 1];
            // Type 1 expects each char one code point above the previous and -1 one below; other
            // steps work too, so 2 accepts 13579.
            char c1 = (char) (c0 + type);
            if (c1 != chars[i]) {
                isAsc = false;
                break;
            }
        }
        return isAsc;
    }

    /**
     * 验证手机号码是否正确
     */
    public static boolean isValidMobile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // A 1 followed by ten digits, eleven in all, such as 13812345678.
        Pattern p = Pattern.compile("^[1][0-9]{10}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 验证电子邮箱是否正确
     */
    public static boolean isValidEmail(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Pattern p = Pattern.compile("^[\\w.-]+@[\\w.-]+(\\.[A-Za-z0-9]{2,})+$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 手机号码显示
     */
    public static String showMobile(String mobile) {
        String m = "";
        if (TextUtils.isEmpty(mobile)) {
            return m;
        }
        StringBuilder sb = new StringBuilder();
        char[] numArr = mobile.toCharArray();
        for (int i = 0; i < numArr.length; i++) {
            // Keeps the first three and last three chars: 13812345678 becomes 138*****678.
            if (i >= 3 && i <= numArr.length - 4) {
                sb.append("*");
            } else {
                sb.append(numArr[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 电子邮箱显示
     */
    public static String showEmail(String email) {
        String e = "";
        if (TextUtils.isEmpty(email)) {
            return e;
        }
        // Expects an @; without one, emailArr[1] throws ArrayIndexOutOfBoundsException.
        String[] emailArr = email.split("@");
        StringBuilder sb = new StringBuilder();
        char[] nameArr = emailArr[0].toCharArray();
        for (int i = 0; i < nameArr.length; i++) {
            if (i < 3) {
                sb.append(nameArr[i]);
            } else {
                sb.append("*");
            }
        }
        sb.append("@").append(emailArr[1]);
        return sb.toString();
    }

    public static String showPrice(BigDecimal price) {
        // Scales to cents and truncates the rest: 12.5 gives 1250, 1.999 gives 199.
        long pm = price.movePointRight(2).longValue();
        String p;
        String y = String.valueOf(pm / 100L);
        String f = String.valueOf(pm % 100L);
        // Pads single-digit cents, so 305 splits into 3 and 05 and prints as 3.05.
        if (f.length() == 1) {
            f = "0" + f;
        }
        p = y + "." + f;
        return p;
    }

    public static boolean isListNull(List<?> list) {
        return (list == null || list.isEmpty());
    }

    public static boolean isPortrait(Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

}
