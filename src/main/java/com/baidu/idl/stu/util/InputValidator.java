package com.baidu.idl.stu.util;

import java.util.regex.Pattern;

/**
 * Checks of the contact details a user types in.
 */
public class InputValidator {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * Digits, optionally a leading + and single spaces or hyphens between digits.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]+([ -]?[0-9]+)*$");

    /**
     * name@domain.tld, e.g. "user.name@mail.example.com".
     */
    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * A phone number of 7 to 15 digits, e.g. "13812345678", "+86 138-1234-5678" or "010-12345678".
     */
    public static boolean isValidPhone(String phone) {
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return false;
        }
        int digits = 0;
        for (int i = 0; i < phone.length(); i++) {
            if (Character.isDigit(phone.charAt(i))) {
                digits++;
            }
        }
        return digits >= 7 && digits <= 15;
    }
}
