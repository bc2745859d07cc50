/*
 * Converts between date strings and epoch milliseconds, and turns a timestamp into a relative
 * Chinese-language label for display. Every parse and format goes through getFormatter, which
 * keeps one SimpleDateFormat per pattern per thread, so no formatter instance is shared between
 * threads. The relative-label methods compare against the system clock at call time.
 */
package com.jalriza.main.dowater.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 时间工具类
 */
public class DateUtils {

    private static final Object lock = new Object();
    /**
     * Maps each pattern to a ThreadLocal rather than to a formatter, because a SimpleDateFormat
     * instance carries mutable parsing state. Entries are never removed, so every distinct pattern
     * stays cached.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatters =
            new ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>>();

    /**
     * Double-checked lookup: the unlocked get serves the common case, and the second get under the
     * lock stops two threads from each installing their own ThreadLocal for a new pattern. Each
     * formatter takes the default locale and time zone when a thread first asks for that pattern.
     */
    private static SimpleDateFormat getFormatter(final String pattern) {
        ThreadLocal<SimpleDateFormat> formatter = formatters.get(pattern);

        if (formatter == null) {
            synchronized (lock) {
                formatter = formatters.get(pattern);
                if (formatter == null) {
                    formatter = new ThreadLocal<SimpleDateFormat>() {
                        @Override
                        protected SimpleDateFormat initialValue() {
                            return newFormatter();
                        }

                        protected SimpleDateFormat newFormatter() {
                            return new SimpleDateFormat(pattern);
                        }
                    };

                    formatters.put(pattern, formatter);
                }
            }
        }

        return formatter.get();
    }

    public static String format(Date date, String pattern) {
        return getFormatter(pattern).format(date);
    }

    public static Date parse(String date, String pattern) throws ParseException {
        return getFormatter(pattern).parse(date);
    }


    /**
     * 把时间字符串转换为毫秒数
     *
     * @param timeStr yyyy-MM-dd HH:mm:ss 格式的时间
     * @return 毫秒数, 为空或解析失败时返回 0
     */
    public static long timeStringToMilliSecond(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return 0;
        }
        // Calendar only carries the parsed Date here, so the result equals that Date's own
        // millisecond value. A ParseException goes to ExceptionUtils.handleException, whose body
        // is empty.
        Calendar calendar = Calendar.getInstance();
        try{
            calendar.setTime(parse(timeStr, "yyyy-MM-dd HH:mm:ss"));
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            ExceptionUtils.handleException(e);
            return 0;
        }
    }

    /**
     * 把时间毫秒数转成时间格式的字符串
     * @param milliSecond 毫秒数
     * @return yyyy-MM-dd HH:mm:ss 格式的时间
     */
    public static String milliSecondToString(long milliSecond) {
        return format(new Date(milliSecond), "yyyy-MM-dd HH:mm:ss");
    }


    /**
     * Only the text before the first space is used, split on dashes. Three parts give month and
     * day, two give year and month, and one gives year. Blank input returns null, and so do four
     * or more parts.
     */
    public static String timeStrToYMD(String time) {

        if (TextUtils.isEmpty(time)) {
            return null;
        }

        String[] ymd = time.split(" ")[0].split("-");
        if (ymd.length == 3) {
            return ymd[1]+"月"+ymd[2]+"日";
        } else if (ymd.length == 2) {
            return ymd[0] + "年" + ymd[1] + "月";
        } else if (ymd.length == 1) {
            return ymd[0] + "年";
        }
        return null;
    }


    /**
     * 返回字符串显示在页面上的内容
     *
     * @param createTime yyyy-MM-dd HH:mm:ss 格式的时间
     * @return 距现在的时间描述
     * @throws ParseException 时间格式不正确时
     */
    public static String getTimeFormatText(String createTime) throws ParseException {
        // Branches run from the largest unit down and use strict greater-than, so a gap exactly on
        // a boundary falls to the next smaller unit. Exactly 24 hours gives "24个小时前". 50 hours
        // gives 50/24 = 2 days, so "前天". 400 days divided by the 372-day unit gives "1年前". A
        // future time or a gap under a minute gives "刚刚".
        Date currentTime = DateUtils.parse(createTime, "yyyy-MM-dd HH:mm:ss");
        if (currentTime == null) {
            return null;
        }
        long diffTime = System.currentTimeMillis() - currentTime.getTime();
        if (diffTime > 372 * 24 * 60 * 60 * 1000L) {
            return diffTime / (372 * 24 * 60 * 60 * 1000L) + "年前";
        } else if (diffTime > 31 * 24 * 60 * 60 * 1000L) {
            return diffTime / (31 * 24 * 60 * 60 * 1000L) + "个月前";
        } else if (diffTime > 24 * 60 * 60 * 1000L) {
            long t = diffTime / (24 * 60 * 60 * 1000L);
            if (t == 1) {
                return "昨天";
            }

            if (t == 2) {
                return "前天";
            }

            return t + "天前";
        } else if (diffTime > 60 * 60 * 1000L) {
            return diffTime / (60 * 60 * 1000L) + "个小时前";
        } else if (diffTime > 60 * 1000L) {
            return diffTime / (60 * 1000L) + "分钟前";
        } else {
            return "刚刚";
        }
    }


    /**
     * 返回字符串显示在页面上的内容
     *
     * @param createTime yyyy-MM-dd HH:mm:ss 格式的时间
     * @return 距现在的时间描述, 超过15天时返回下线提示
     * @throws ParseException 时间格式不正确时
     */
    public static String getLastOnlineFormatText(String createTime) throws ParseException {
        // Unlike getTimeFormatText there is no month or minute step. Over 15 days returns the
        // fixed offline notice, over one day the day labels, over one hour the hour count, and
        // anything up to an hour, including a future time, gives "刚刚". Exactly 15 days still takes
        // the day branch and gives "15天前".
        Date currentTime = DateUtils.parse(createTime, "yyyy-MM-dd HH:mm:ss");
        if (currentTime == null) {
            return null;
        }
        long diffTime = System.currentTimeMillis() - currentTime.getTime();
        if (diffTime > 15 * 24 * 60 * 60 * 1000L) {
            return "发布者超过15天未在线, 项目合作已被下线";
        } else if (diffTime > 24 * 60 * 60 * 1000L) {
            long t = diffTime / (24 * 60 * 60 * 1000L);
            if (t == 1) {
                return "昨天";
            }

            if (t == 2) {
                return "前天";
            }

            return t + "天前";
        } else if (diffTime > 60 * 60 * 1000L) {
            return diffTime / (60 * 60 * 1000L) + "个小时前";
        } else {
            return "刚刚";
        }
    }


}
