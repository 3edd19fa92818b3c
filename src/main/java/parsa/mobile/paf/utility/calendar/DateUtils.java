/*
 * Converts Gregorian dates to Persian and tabular Hijri dates with integer arithmetic, returning
 * year, month, day Date values.
 */
package parsa.mobile.paf.utility.calendar;

public class DateUtils {

	public static int BaseYear = 1403;
	public static boolean limitOneYear = false;

	public static int[] jDaysInMonth = { 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29 };
	public static String[] gMonthsEng = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	public static String[] gWeekDays = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

	private static int[] gDaysBeforeMonth = { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 };

	/**
	 * Arithmetic conversion over the 33-year cycle of the Persian calendar.
	 */
	public static Date gregorian2Jalali(Date gdate) {
		// For March onward the next year is used in the leap-year counts, so the current year's
		// February 29 is counted only once it has passed.
		int gy2 = gdate.month > 2 ? gdate.year + 1 : gdate.year;
		int days = 355666 + 365 * gdate.year + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
				+ gdate.day + gDaysBeforeMonth[gdate.month - 1];
		int jy = -1595 + 33 * (days / 12053);
		days %= 12053;
		jy += 4 * (days / 1461);
		days %= 1461;
		if (days > 365) {
			jy += (days - 1) / 365;
			days = (days - 1) % 365;
		}
		// The first 186 day offsets are six 31-day months and the rest 30-day months, e.g. offset
		// 40 gives month 2 day 10 and offset 200 gives month 7 day 15.
		if (days < 186)
			return new Date(jy, 1 + days / 31, 1 + days % 31);
		else
			return new Date(jy, 7 + (days - 186) / 30, 1 + (days - 186) % 30);
	}

	/**
	 * Tabular (arithmetic) Hijri calendar with the civil epoch, 16 July 622.
	 */
	public static Date gregorian2Islamic(Date gdate) {
		int jdn = gregorian2Jdn(gdate.year, gdate.month, gdate.day);
		int year = (30 * (jdn - 1948440) + 10646) / 10631;
		int month = Math.min(12, (int) Math.ceil((jdn - (29 + islamic2Jdn(year, 1, 1))) / 29.5) + 1);
		int day = jdn - islamic2Jdn(year, month, 1) + 1;
		return new Date(year, month, day);
	}

	public static Date getPersianTodayByDistance() {
		return PersianCalendar.getToday();
	}

	private static int gregorian2Jdn(int year, int month, int day) {
		// a is 1 for January and February, making them months 10 and 11 of a year that starts in
		// March, so a leap day falls at that year's end.
		int a = (14 - month) / 12;
		int y = year + 4800 - a;
		int m = month + 12 * a - 3;
		return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
	}

	private static int islamic2Jdn(int year, int month, int day) {
		return day + (int) Math.ceil(29.5 * (month - 1)) + (year - 1) * 354 + (3 + 11 * year) / 30 + 1948439;
	}
}
