package com.easemob.redpacketui.utils;

/**
 * Stand-in for the red-packet UI library's phone helper, which can't be had: hides the middle four digits.
 */
public class PhoneUtil {

    public static String maskPhoneNumber(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
