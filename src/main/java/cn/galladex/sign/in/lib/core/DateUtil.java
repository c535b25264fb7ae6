package cn.galladex.sign.in.lib.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** 日期工具类 */
public class DateUtil {

    private DateUtil() {
    }

    /** 格式化 */
    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat is made per call because the class is not thread-safe.
        return new SimpleDateFormat(pattern).format(date);
    }

    /** 解析 */
    public static Date parse(String str, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(str);
        } catch (ParseException e) {
            // Unparseable input gives null rather than an exception.
            return null;
        }
    }

    /** 今天 00:00:00.000 */
    public static Date getToday() {
        return beginOfDay(new Date());
    }

    /** 今天 23:59:59.999 */
    public static Date getTodayEnd() {
        return endOfDay(new Date());
    }

    /** 当天开始 */
    public static Date beginOfDay(Date date) {
        // Uses the default time zone, so day bounds follow the server's local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** 当天结束 */
    public static Date endOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(beginOfDay(date));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // Next midnight minus 1 ms stays correct on days that are not 24 hours long.
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    /** 本月1号 00:00:00.000 */
    public static Date getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getToday());
        // The time is already midnight, so only the day needs setting.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

}
