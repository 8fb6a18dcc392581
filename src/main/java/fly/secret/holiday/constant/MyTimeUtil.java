/*
 * Turns timestamps into short Chinese relative labels or calendar strings, and parses or compares
 * dates. getTime picks a label from the gap to now and falls back to judgeDate, which slices a
 * fixed-format string into zero-padded year, month, day, hour and minute parts.
 */
package fly.secret.holiday.constant;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyTimeUtil {

	/**
	 *
	 * @Description:
	 * 将时间戳转换为时间字符串的格式
	 * @param time 时间戳
	 * @return 时间字符串
	 *
	 */
	public static String getTime(Long time){
		Long nowLong=System.currentTimeMillis();
		String string=null;
		// Each bucket is checked from smallest up; a gap of three minutes is past 60 000 ms but
		// within 300 000 ms, so it reads "5分钟内". A time in the future gives a negative gap and
		// lands in the first bucket.
		if (nowLong-time<=60*1000) {
			string="1分钟前";
		}else if (nowLong-time<=5*60*1000) {
			string="5分钟内";
		}else if (nowLong-time<=10*60*1000) {
			string="10分钟内";
		}else if (nowLong-time<=30*60*1000) {
			string="30分钟内";
		}else if (nowLong-time<=60*60*1000) {
			string="1小时内";
		}else if (nowLong-time<=24*60*60*1000) {
			Date date=new Date(time);		//消息时间
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(date);
			Calendar nowCalendar=Calendar.getInstance();	//当前时间
			// Calendar.HOUR runs 0-11, so 12:05 reads "下午0点5分". Minutes are not padded. A message
			// of the day before shows its month and day, as an older one does.
			if(nowCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) && calendar.get(Calendar.HOUR_OF_DAY)<12){
				string="上午"+calendar.get(Calendar.HOUR)+"点"+calendar.get(Calendar.MINUTE)+"分";
			}else if(nowCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) && calendar.get(Calendar.HOUR_OF_DAY)<24){
				// Calendar.HOUR已是12小时制
				string="下午"+calendar.get(Calendar.HOUR)+"点"+calendar.get(Calendar.MINUTE)+"分";
			}else{
				List<String> strings=judgeDate(time);
				string=strings.get(1)+"月"+strings.get(2)+"日";
			}
		}else if (nowLong-time<=1471228928) {
			List<String> strings=judgeDate(time);
			string=strings.get(1)+"月"+strings.get(2)+"日";
		}else {
			List<String> strings=judgeDate(time);
			string=strings.get(0)+"年"+strings.get(1)+"月"+strings.get(2)+"日";

		}
		return string;
	}

	public static List<String> judgeDate(Long time){
		List<String> strings=new ArrayList<String>();
		// The indexes below depend on this exact pattern: one character each for 年, 月, 日 and 时
		// between two-digit fields, so the month sits at 5-7 and the hour at 11-13.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		String re_StrTime = sdf.format(new Date(time));
		String hourString= re_StrTime.substring(11, 13);
		String minuteString = re_StrTime.substring(14, 16);
		String yearString= re_StrTime.substring(0, 4);
		String monthString = re_StrTime.substring(5, 7);
		String dayString = re_StrTime.substring(8, 10);

		strings.add(yearString);
		strings.add(monthString);
		strings.add(dayString);
		strings.add(hourString);
		strings.add(minuteString);
		return strings;
	}

	public static Long getTime(Date d){
		return d.getTime();
	}

	public static Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		// The ParsePosition form returns null instead of throwing when the text does not parse.
		return formatter.parse(strDate, pos);
	}

	public static Date strToDate(String strDate,String fromat) {
		SimpleDateFormat formatter = new SimpleDateFormat(fromat);
		ParsePosition pos = new ParsePosition(0);
		return formatter.parse(strDate, pos);
	}

	public static int compare(Date d1,Date d2){
		// The formatted strings are only printed; the result comes from compareTo.
		DateFormat format = DateFormat.getDateTimeInstance();
		String str1 = format.format(d1);
		System.out.println("str1: " + str1);
		String str2 = format.format(d2);
		System.out.println("str2: " + str2);
		int result = d1.compareTo(d2);
		// Returns 1 if d1 is after d2, 0 if they are equal, and 2 otherwise.
		return ((result > 0) ? 1 : ((result == 0) ? 0 : 2));
	}
}
