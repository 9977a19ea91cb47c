/*
 * Converts dash-separated date-time text to epoch seconds, and reports the current weekday as a
 * number. getData and getLimitTime parse the pattern yyyy-MM-dd-HH-mm-ss in the device's default
 * time zone. They return seconds as a string, or "0" on any error. getLimitTime first builds its
 * input from today's date through getNowTime.
 */
package com.minetro.utils;

import com.minetro.tools.ADLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * timeString must match yyyy-MM-dd-HH-mm-ss. Any parse failure returns "0".
     */
    public static String getData(String timeString){
        String time="0";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
            Date date = format.parse(timeString);
            String result  =String.valueOf(date.getTime());
            // Keeping the first 10 digits of a 13-digit millisecond value drops the last three,
            // which leaves whole seconds. A value shorter than 10 digits throws here, is caught,
            // and yields "0".
            time=result.substring(0,10);
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }
        return time;
    }
    public static  String getNowTime(String hour){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d1=new Date(System.currentTimeMillis());
        String time = format.format(d1);
        // hour must supply the HH-mm-ss part, so "08-30-00" gives yyyy-MM-dd-08-30-00 for today.
        // That string then parses in getLimitTime.
        time=time+"-"+hour;
        return  time;
    }

    public static  String getLimitTime(String hour){
        String time="0";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
            // Applies the same conversion as getData to today's date joined with hour.
            String timeString = getNowTime(hour);
            Date date = format.parse(timeString);
            String result  =String.valueOf(date.getTime());
            time=result.substring(0,10);
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }
        return  time;
    }

    public static String getWeek() {
        String week = "0";
        Calendar c = Calendar.getInstance();
        // Fixed to GMT+8 whatever the device zone is, unlike the other methods, which use the
        // default zone.
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
        c.setTimeZone(timeZone);
        // Renumbers Calendar's Sunday-first values so that Monday is "1" and Sunday is "7".
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                week = "7";
                break;
            case Calendar.MONDAY:
                week = "1";
                break;
            case Calendar.TUESDAY:
                week = "2";
                break;
            case Calendar.WEDNESDAY:
                week = "3";
                break;
            case Calendar.THURSDAY:
                week = "4";
                break;
            case Calendar.FRIDAY:
                week = "5";
                break;
            case Calendar.SATURDAY:
                week = "6";
                break;
        }
        return week;
    }

}
