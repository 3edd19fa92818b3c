/*
 * Checks the calendar package: Gregorian to Jalali and Islamic conversion, parsing, formatting and
 * comparing Date and Time, and Persian month lengths, day indexes and date correction. Dates take
 * year, month and day with months counted from 1, and toString pads month and day to two digits.
 * Some asserts compare against today's date, and the last block sets the static
 * DateUtils.limitOneYear and resets it to false in finally.
 */
package parsa.mobile.paf.utility.calendar;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	static String jalali(int y, int m, int d) {
		return DateUtils.gregorian2Jalali(new Date(y, m, d)).toString();
	}

	@Test
	public void gregorianDatesConvertToPersianAndIslamic() {
		// The Jalali year starts at the March equinox: 2024/3/20 is 1403/01/01 and the day before
		// is 1402/12/29. 1403 is a leap year, so 2025/3/20 is 1403/12/30 and 1404 starts a day
		// later.
		assertEquals("1403/01/01", jalali(2024, 3, 20));
		assertEquals("1402/12/29", jalali(2024, 3, 19));
		assertEquals("1403/07/05", jalali(2024, 9, 26));
		assertEquals("1403/12/30", jalali(2025, 3, 20));
		assertEquals("1404/01/01", jalali(2025, 3, 21));
		// Gregorian 622/7/19 maps to 1/01/01, with the year left unpadded.
		assertEquals("1/01/01", DateUtils.gregorian2Islamic(new Date(622, 7, 19)).toString());
		assertEquals("1445/01/01", DateUtils.gregorian2Islamic(new Date(2023, 7, 19)).toString());
		assertEquals("1445/09/01", DateUtils.gregorian2Islamic(new Date(2024, 3, 11)).toString());

		// Each today getter is compared with a fresh GregorianCalendar, so these lines assume the
		// date does not change between the two reads.
		Calendar now = new GregorianCalendar();
		Date today = GregorianDate.getToday();
		assertEquals(new Date(now.getTime()).toString(), today.toString());
		assertEquals(now.get(Calendar.DAY_OF_WEEK), GregorianDate.getTodayWeekDay());
		assertEquals(DateUtils.gregorian2Jalali(today).toString(), PersianCalendar.getToday().toString());
		assertEquals(DateUtils.gregorian2Islamic(today).toString(), IslamicDate.getToday().toString());
	}

	@Test
	public void datesAndTimesParseFormatAndCompare() {
		assertEquals("1403/07/05", new Date("1403/7/5").toString());
		// Dash separators parse like slashes. Because the result must equal
		// PersianCalendar.getToday, this line holds only when today is 1403/07/05.
		assertEquals(PersianCalendar.getToday().toString(), new Date("1403-07-05").toString());
		// Comparison returns -1, 0 or 1. A later year wins over a larger month, so 1404/1/1 is
		// after 1403/12/30, and the numeric and string constructors of the same day compare equal.
		assertEquals(-1, new Date(1403, 7, 5).compareTo(new Date(1403, 7, 6)));
		assertEquals(1, new Date(1404, 1, 1).compareTo(new Date(1403, 12, 30)));
		assertEquals(0, new Date(1403, 7, 5).compareTo(new Date("1403/07/05")));
		// 1399 comes out as 99, while 1403 stays whole.
		assertEquals("99", new Date(1399, 1, 1).getYear99());
		assertEquals("1403", new Date(1403, 1, 1).getYear99());

		// Time parses h:m without padding. toString pads both fields, toStringCompact pads only
		// the minutes, and toStringWithSeconds appends :00.
		Time t = new Time("7:5");
		assertEquals("07:05", t.toString());
		assertEquals("7:05", t.toStringCompact());
		assertEquals("07:05:00", t.toStringWithSeconds());
		assertEquals("08:00", new Time(" :30").toString());
		// compareTo ignores seconds, so 7:05:59 equals 7:05.
		assertEquals(0, new Time(7, 5, 59).compareTo(t));
		assertEquals(-1, t.compareTo(new Time(7, 6)));
		assertEquals(1, new Time(8, 0).compareTo(t));
		// 10:30 minus 9:45 is 45 minutes, which is 2700 seconds returned as a double.
		assertEquals(2700.0, new Time(10, 30).minusInSeconds(new Time(9, 45)), 0);
	}

	@Test
	public void persianCalendarMonthsRollOverAndCount() {
		// The first six months have 31 days and the next five have 30. The last month has 30 days
		// in the leap year 1399 and 29 in 1400.
		assertEquals(31, PersianCalendar.getMonthDaysNum(1400, 6));
		assertEquals(30, PersianCalendar.getMonthDaysNum(1400, 7));
		assertEquals(30, PersianCalendar.getMonthDaysNum(1399, 12));
		assertEquals(29, PersianCalendar.getMonthDaysNum(1400, 12));
		// minus gives a positive day count in either argument order. The leap year 1399 spans 366
		// days, and 1400/2/1 to 1400/3/10 is 31 plus 9, which is 40.
		assertEquals(366, PersianCalendar.minus(new Date(1399, 1, 1), new Date(1400, 1, 1)));
		assertEquals(40, PersianCalendar.minus(new Date(1400, 3, 10), new Date(1400, 2, 1)));
		// Day numbers start at 1: six months of 31 days make 186, so 7/1 is day 187.
		// createDateByIndex reverses this, mapping 32 to 2/1 and 216 to 7/30.
		assertEquals(187, PersianCalendar.getDayNumber(new Date(1400, 7, 1)));
		assertEquals("1/31 2/1 6/31 7/1 7/30", index(31) + " " + index(32) + " " + index(186) + " " + index(187) + " " + index(216));
		assertEquals(0, PersianCalendar.getFirstDayOfMonth(1405, 1));

		// correctDate normalises the day and returns the direction. Day 32 of month 1 becomes
		// 1400/02/01 with 1, day 0 falls back to 1399/12/30 with -1, and an in-range date gives 0.
		Date d = new Date(1400, 1, 32);
		assertEquals(1, PersianCalendar.correctDate(d));
		assertEquals("1400/02/01", d.toString());
		d = new Date(1400, 1, 0);
		assertEquals(-1, PersianCalendar.correctDate(d));
		assertEquals("1399/12/30", d.toString());
		// 1400 is not a leap year, so 12/30 does not exist and rolls over to 1401/01/01.
		d = new Date(1400, 12, 30);
		assertEquals(1, PersianCalendar.correctDate(d));
		assertEquals("1401/01/01", d.toString());
		assertEquals(0, PersianCalendar.correctDate(new Date(1400, 12, 29)));
		// With limitOneYear set, a date years ahead becomes 1403/12/29 and correctDate returns 2.
		// The no-argument Date is also expected to be in 1403, so these asserts depend on the
		// current year.
		DateUtils.limitOneYear = true;
		try {
			d = new Date(1410, 5, 5);
			assertEquals(2, PersianCalendar.correctDate(d));
			assertEquals("1403/12/29", d.toString());
			assertEquals(1403, new Date().year);
		} finally {
			DateUtils.limitOneYear = false;
		}
	}

	/**
	 * Formats a day-of-year index as month/day, without padding.
	 */
	static String index(int day) {
		Date d = PersianCalendar.createDateByIndex(day);
		return d.month + "/" + d.day;
	}
}
