/*
 * Formats millisecond timestamps into fixed date and time patterns and parses one pattern back
 * into seconds; every method builds a fresh SimpleDateFormat using the default time zone and
 * locale.
 */
package com.sybenex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeDataOrString {
    public static String getStringDate1(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        // format(Object) accepts the long as a Number and reads it as milliseconds since the
        // epoch.
        return formatter.format(time);
    }

    public static String getStringDate5(long time)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(time);
    }

    public static String getStringDate(long time) {
        // EE adds the abbreviated weekday name in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd EE");
        return formatter.format(time);
    }

    public static String getStringDate2(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(time);
    }

    public static String getStringDate3(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(time);
    }

    public static String getStringDate4(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        return formatter.format(time);
    }


    public static long updatetime(String time) {

        long timeStemp = 0;
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy/MM/dd HH:mm");

        try {
            Date date = simpleDateFormat.parse(time);
            // Divides by 1000, so the result is in seconds rather than the milliseconds the format
            // methods take.
            timeStemp = date.getTime()/1000;
            System.out.println("时间戳==="+timeStemp);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        // Stays 0 when parsing fails, so a caller cannot tell a bad string from the epoch itself.
        return timeStemp;
    }
}
