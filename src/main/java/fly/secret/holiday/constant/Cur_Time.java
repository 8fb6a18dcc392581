/*
 * Formats and parses dates with a fresh SimpleDateFormat per call, reads today's year, month and
 * day, and compares or shifts dates. Pattern strings from the fields are passed in as type. Parse
 * errors are printed and turned into a null, false or unchanged result instead of being thrown.
 */
package fly.secret.holiday.constant;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * @description: 获取当前时间类，提供还有SimpleDateFormat，DateFormat两个的工具类
 */
public class Cur_Time {
    public final String DATEFORMAT_TYPE_yi = "yyyy";
    public final String DATEFORMAT_TYPE_ymi = "yyyy/MM";
    public final String DATEFORMAT_TYPE_ydi = "yyyy/MM/dd";

    public final String DATEFORMAT_TYPE_ysi = "yyyy/MM/dd HH:mm:ss";
    public final String DATEFORMAT_TYPE_yspmi = "yyyy/MM/dd HH:mm:ss pm";
    public final String DATEFORMAT_TYPE_ysami = "yyyy/MM/dd HH:mm:ss am";

    public final String DATEFORMAT_TYPE_ys = "yyyy-MM-dd HH:mm:ss";
    public final String DATEFORMAT_TYPE_yspm = "yyyy-MM-dd HH:mm:ss pm";
    public final String DATEFORMAT_TYPE_ysam = "yyyy-MM-dd HH:mm:ss am";

    /**
     * Static, unlike the patterns above, and used by GetDate and SimpleDateFormat2.
     */
    public static final String DATEFORMAT_TYPE_yd = "yyyy-MM-dd";
    public static final String DATEFORMAT_TYPE_ym = "yyyy-MM";

    /**
     * 用于获取SimpleDateFormat
     *
     * @param type 时间格式类型
     * @return SimpleDateFormat
     */
    public SimpleDateFormat DateFormatFactory(String type) {
        // A new instance each call means no SimpleDateFormat is shared between threads or callers.
        return new SimpleDateFormat(type);
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public String[] getCurTime() {
        // Values are unpadded and the month is shifted to 1-12, so the third month of a year gives
        // "3", not "03".
        String[] str_ar = new String[3];
        Calendar cal = Calendar.getInstance();
        int gYear = cal.get(Calendar.YEAR);       // 获取当前日历时间的年
        int gMonth = cal.get(Calendar.MONTH);   // 获取当前日历时间的月，取值为0-11
        int gDay = cal.get(Calendar.DATE);        // 获取日历的天数
        str_ar[0] = String.valueOf(gYear);
        str_ar[1] = String.valueOf(gMonth + 1);  // 月份从0开始，加1得到实际月份
        str_ar[2] = String.valueOf(gDay);
        return str_ar;
    }

    /**
     * 用于格式化当前时间
     *
     * @param type 时间格式类型
     * @return
     */
    public String SimpleDateFormat(String type) {
        return DateFormatFactory(type).format(new Date());
    }

    /**
     * 用于格式化一个时间
     *
     * @param date 需要格式化的date
     * @param type 时间格式类型
     * @return
     */
    public String SimpleDateFormat(Date date, String type) {
        return DateFormatFactory(type).format(date);
    }

    /**
     * Formatting now and parsing it back drops every field not in the pattern: with yyyy-MM the
     * result is midnight on the first of the current month. Returns null if the parse fails.
     */
    public Date DateFormat(String type) {
        DateFormat df = DateFormatFactory(type);
        Date date = null;
        try {
            date = df.parse(df.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Same truncation as above for a given date; on a parse failure the input date is returned
     * unchanged.
     */
    public Date DateFormat(Date date, String type) {
        DateFormat df = DateFormatFactory(type);
        try {
            date = df.parse(df.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    // 获取当前时间的年，月，日（字符串形式）
    public String[] getStr_CurTime() {
        // Same result as getCurTime.
        String[] str_ar = new String[3];
        Calendar cal = Calendar.getInstance();
        int gYear = cal.get(Calendar.YEAR);       // 获取当前日历时间的年
        int gMonth = cal.get(Calendar.MONTH);   // 获取当前日历时间的月，取值为0-11
        int gDay = cal.get(Calendar.DATE);        // 获取日历的天数
        str_ar[0] = String.valueOf(gYear);
        str_ar[1] = String.valueOf(gMonth + 1);  // 月份从0开始，加1得到实际月份
        str_ar[2] = String.valueOf(gDay);
        return str_ar;
    }

    // 获取当前时间的年，月，日
    public int[] getInt_CurTime() {
        int[] int_ar = new int[3];
        Calendar cal = Calendar.getInstance();
        int gYear = cal.get(Calendar.YEAR);       // 获取当前日历时间的年
        int gMonth = cal.get(Calendar.MONTH);   // 获取当前日历时间的月，取值为0-11
        int gDay = cal.get(Calendar.DATE);        // 获取日历的天数
        int_ar[0] = gYear;
        int_ar[1] = gMonth + 1;
        int_ar[2] = gDay;
        return int_ar;
    }

    /**
     * dendtime 与 endtime 比较
     *
     * @param dendtime
     * @param endtime
     * @return dendtime是否比endtime晚至少一整天
     */
    public boolean MMDate(String dendtime, String endtime, String type) {
        // Returns false when either string fails to parse with the type pattern.
        DateFormat df = DateFormatFactory(type);
        boolean tf = false;
        try {
            Date date1 = df.parse(dendtime);
            Date date2 = df.parse(endtime);
            // Integer division truncates toward zero, so only a gap of at least 24 hours counts:
            // 23 hours gives 0 and false, 25 hours gives 1 and true, and any negative gap gives
            // false.
            if ((date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000) > 0) {
                tf = true;
            } else {
                tf = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tf;
    }

    /**
     * Parses only yyyy-MM-dd text; returns null when it does not parse.
     */
    public Date GetDate(String str_date) {
        // 这里一定要注意Calendar 跟 SimpleDateFormat 格式里面的月份格式有所不同
        SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT_TYPE_yd);
        Date date = null;
        try {
            date = sdf.parse(str_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    // 返回给定时间上一个月的 yyyy-MM
    public String SimpleDateFormat2(Date date) {
        // Calendar.add clamps the day, so the 31st of a month that follows a 30-day month lands on
        // that month's 30th and still formats as the previous month.
        SimpleDateFormat df = new SimpleDateFormat(DATEFORMAT_TYPE_ym);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -1);
        return df.format(calendar.getTime());
    }

}
