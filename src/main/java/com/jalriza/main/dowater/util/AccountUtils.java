/*
 * Classifies accounts: a guest by an empty user type, and a review account by a phone number
 * listed in TEST_PHONES.
 */
package com.jalriza.main.dowater.util;

import android.text.TextUtils;

/**
 * 账号类型与审核账号的判断
 */
public class AccountUtils {

    /** 应用市场审核用的账号, 无需验证码 */
    private static final String[] TEST_PHONES = {"10000000000"};

    /**
     * 未登录(游客)的账号类型为空
     */
    public static boolean isDefault(String userType) {
        return TextUtils.isEmpty(userType);
    }

    /**
     * Each listed entry is compared by exact equals, so a null phone returns false instead of
     * throwing.
     */
    public static boolean verifiTestPhone(String phone) {
        for (String testPhone : TEST_PHONES) {
            if (testPhone.equals(phone)) {
                return true;
            }
        }
        return false;
    }
}
