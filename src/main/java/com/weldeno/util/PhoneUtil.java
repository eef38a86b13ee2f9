package com.weldeno.util;

public final class PhoneUtil {

    private PhoneUtil() {
    }

    /**
     * Mainland mobile numbers: 11 digits, 13x to 19x.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
