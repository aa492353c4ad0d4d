/*
 * Turns millisecond timestamps into display strings and computes day, week and month boundaries
 * with the default calendar and time zone. The chat formatters compare a timestamp with midnight
 * values the caller supplies, which getMorning can produce, to pick a today, yesterday or dated
 * label. The week and month helpers return Unix seconds as an int, while getMorning, getNight and
 * CalendarByTimes work in milliseconds.
 */
package com.brivalio.brivalio2c.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * These are public, mutable shared formatters; chatFormat uses them and rebuilds one only if
     * it has been set to null.
     */
    public static SimpleDateFormat mmdd = new SimpleDateFormat("MM月dd日");
    public static SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");


    public static String getStrTime (long longtime)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(longtime));
    }

    /**
     * A null format selects the full year-to-second pattern, and any negative longtime is replaced
     * by the current time, so -1 formats now while 0 formats the epoch.
     */
    public static String getStrTime (String format, long longtime)
    {
        SimpleDateFormat sdf = null;
        if (format == null)
        {
            sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        } else {
            sdf = new SimpleDateFormat(format);
        }
        String re_StrTime = null;
        if (longtime < 0)
        {
            longtime = System.currentTimeMillis();
            re_StrTime = sdf.format(new Date(longtime));
        }else {
            re_StrTime = sdf.format(new Date(longtime));
        }

        return re_StrTime;
    }

    public static String getStrTimemm (long longtime)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        return sdf.format(new Date(longtime));
    }

    public static String formatDate(Context context, long date){
        int format_flags = android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_SHOW_DATE
                | android.text.format.DateUtils.FORMAT_CAP_AMPM | android.text.format.DateUtils.FORMAT_NO_NOON_MIDNIGHT
                | android.text.format.DateUtils.FORMAT_ABBREV_ALL;
        return android.text.format.DateUtils.formatDateTime(context, date, format_flags);
    }
    // MM-dd HH:mm
    public static String Format_ydhm(long date)
    {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(new Date(date));
    }


    public static String chatFormat(long morningData, long date)
    {
        String re_StrTime = null;

        // The comparisons are strict, so a date exactly at morningData falls into the yesterday
        // branch, and one exactly 86,400,000 ms earlier falls to the month-day branch.
        if (date > morningData)
        {
            if (hhmm == null){
                // The rebuilt pattern uses 时 and 分 instead of the colon in the initial hhmm
                // pattern.
                hhmm = new SimpleDateFormat("HH时mm分");
            }
            re_StrTime = hhmm.format(new Date(date));
        }
        else if (date > morningData - 24 * 60 * 60 * 1000)
        {
            re_StrTime = "昨天";
        }
        else
        {
            if (mmdd == null){
                mmdd = new SimpleDateFormat("MM月dd日");
            }
            re_StrTime = mmdd.format(new Date(date));
        }

        return re_StrTime;
    }

    public static String chatContentFormat(long morningData, long yesterdayMorningData , long date)
    {
        String re_StrTime = null;

        // These checks include their bounds, so a date equal to morningData shows as today's time.
        // The yesterday bound comes from the caller rather than a fixed 24 hours.
        if (date >= morningData)
        {
            SimpleDateFormat sdf = new SimpleDateFormat("HH时mm分");
            re_StrTime = sdf.format(new Date(date));
        }
        else if (date >= yesterdayMorningData)
        {
            SimpleDateFormat sdf = new SimpleDateFormat("HH时mm分");
            re_StrTime = "昨天 " +sdf.format(new Date(date));
        }
        else
        {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH时mm分");
            re_StrTime = sdf.format(new Date(date));
        }

        return re_StrTime;
    }

    public static Calendar getMorning(long  milliseconds, int dayCount){

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(milliseconds);
        // The lenient Calendar rolls an out-of-range day into the next or previous month, so
        // January 31 with dayCount 1 becomes February 1.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + dayCount);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    public static Calendar getNight(long  milliseconds, int dayCount){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(milliseconds);
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + dayCount);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MINUTE, 59);
        // The result is 23:59:59.000, so the last 999 ms of the day lie after it.
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * 本周一零点（秒）
     */
    public static int getTimesWeekmorning(){
        Calendar cal=Calendar.getInstance();
        // The week runs Monday to Sunday whatever the locale, so a Sunday gets the Monday before it.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // Resetting the clock to midnight first makes the Monday chosen below start at 00:00:00.
        // set() keeps the current milliseconds, which the division by 1000 then drops.
        cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),0,0,0);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return   (int)(cal.getTimeInMillis()/1000);
    }

    /**
     * 下周一零点（秒）
     */
    public static int getTimesWeeknight(){
        Calendar cal=Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),0,0,0);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // 7 * 24 * 60 * 60 * 1000 is 604,800,000, which still fits in an int, so the week is added
        // in milliseconds before converting to seconds.
        return  (int)((cal.getTime().getTime() + (7 * 24 * 60 * 60 * 1000))/1000);

    }


    /**
     * 相对本月偏移 mountCount 个月的月初时间（秒）
     */
    public static int getTimesMonthmorning(int mountCount){
        Calendar cal=Calendar.getInstance();
        // Month overflow rolls into the next or previous year, so December plus one gives January
        // of the next year.
        cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+mountCount,cal.get(Calendar.DAY_OF_MONTH),0,0,0);
        cal.set(Calendar.DAY_OF_MONTH,cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        return (int)(cal.getTimeInMillis()/1000);
    }

    /**
     * 相对本月偏移 mountCount 个月的月末时间（秒）
     */
    public static int getTimesMonthnight(int mountCount){
        Calendar cal=Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+mountCount,cal.get(Calendar.DAY_OF_MONTH),0,0,0);
        cal.set(Calendar.DAY_OF_MONTH,cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Hour 24 rolls over to midnight of the next day. For a 30-day month, day 30 at hour 24
        // becomes 00:00:00 on the 1st of the following month.
        cal.set(Calendar.HOUR_OF_DAY, 24);
        return (int)(cal.getTimeInMillis()/1000);
    }

    /**
     * month 为月份（1-12）
     */
    public static long CalendarByTimes(int year, int month, int day, int hour, int minute, int second) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence month-1. The current milliseconds are kept, so the
        // result can be up to 999 ms past the given second.
        cal.set(year, month-1, day, hour, minute, second);
        return cal.getTimeInMillis();
    }
}
