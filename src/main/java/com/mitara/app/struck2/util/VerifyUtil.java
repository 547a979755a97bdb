package com.mitara.app.struck2.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Input checks for the credit application forms: resident ID number, mobile number, e-mail.
 */
public class VerifyUtil {
    /** Province-level codes that an ID number may start with. */
    private static final String[] AREA_CODES = {"11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50",
            "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"};
    /** Weights of the first 17 digits for the check digit. */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** Check character for each remainder 0..10 of the weighted sum modulo 11. */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private VerifyUtil() {
    }

    /**
     * Checks an 18-character resident ID number: 17 digits, a known province code, a real birth
     * date (yyyyMMdd, not in the future, at most 150 years back) and the check character (digit
     * or X, either case).
     *
     * @return "" when the number is valid, otherwise a message saying what is wrong
     * @throws ParseException when the birth date part is not a real date
     */
    public static String IDCardValidate(String idCard) throws ParseException {
        String id = idCard == null ? "" : idCard.trim();
        if (id.length() != 18) {
            return "身份证号码长度应该为18位。";
        }
        String body = id.substring(0, 17);
        if (!isDigits(body)) {
            return "身份证号码除最后一位外都应为数字。";
        }

        String birth = body.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        // Strict parsing rejects a month or day that does not exist, such as 20230231.
        Date birthDate = format.parse(birth);
        Calendar now = Calendar.getInstance();
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.YEAR, -150);
        if (birthDate.after(now.getTime()) || birthDate.before(earliest.getTime())) {
            return "身份证生日不在有效范围。";
        }

        boolean knownArea = false;
        String area = body.substring(0, 2);
        for (String code : AREA_CODES) {
            if (code.equals(area)) {
                knownArea = true;
                break;
            }
        }
        if (!knownArea) {
            return "身份证地区编码错误。";
        }

        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        char expected = CHECK_CODES[sum % 11];
        if (Character.toUpperCase(id.charAt(17)) != expected) {
            return "身份证无效，不是合法的身份证号码。";
        }
        return "";
    }

    /** True for an 11-digit mainland mobile number starting with 13 to 19. */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /** True for an address of the form name@domain.tld. */
    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    private static boolean isDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
