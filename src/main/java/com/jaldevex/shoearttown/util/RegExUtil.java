package com.jaldevex.shoearttown.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RegExUtil {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /** Null or empty (callers trim input themselves). */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0;
    }

    /** Mainland mobile number: 11 digits starting 13-19. */
    public static boolean checkPhoneNum(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** 18-character resident ID: valid birth date and ISO 7064 MOD 11-2 check character. */
    public static boolean checkIDNumber(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            if (Integer.parseInt(id.substring(6, 10)) < 1900 || birth.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    /** 1 male (17th digit odd), 2 female (even), 0 when the number is not an 18-character ID. */
    public static int isSex(String idcard) {
        if (idcard == null || idcard.length() != 18 || !Character.isDigit(idcard.charAt(16))) {
            return 0;
        }
        return (idcard.charAt(16) - '0') % 2 == 1 ? 1 : 2;
    }
}
