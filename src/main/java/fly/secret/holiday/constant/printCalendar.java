package fly.secret.holiday.constant;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 日历计算
 *
 * year is the full year (e.g. 2015). month is 1-12 as ACT_Index builds it, taken modulo 12,
 * so 0 is December and -1 November of the same year. getWeek returns the column of the day in
 * a week that starts on Monday: 0 = 星期一 ... 6 = 星期日.
 */
public class printCalendar {

	public printCalendar() {
	}

	private static Calendar day(int year, int month, int day) {
		return new GregorianCalendar(year, ((month - 1) % 12 + 12) % 12, day);
	}

	/**
	 * 某天是星期几：0 星期一 ... 6 星期日
	 */
	public int getWeek(int year, int month, int day) {
		int week = day(year, month, day).get(Calendar.DAY_OF_WEEK);// 1 星期日 ... 7 星期六
		return (week + 5) % 7;
	}

	/**
	 * 某月的天数
	 */
	public int getMaxMonth(int year, int month) {
		return day(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
