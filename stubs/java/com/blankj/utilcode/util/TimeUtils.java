// Stand-in for com.blankj.utilcode.util.TimeUtils of AndroidUtilCode (not served by any registry),
// with the obfuscated names the app calls: btQV4 (a date format for a pattern) and DwXqAb1o (the
// current time written in a format).
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static DateFormat btQV4(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String DwXqAb1o(DateFormat format) {
        return format.format(new Date());
    }
}
