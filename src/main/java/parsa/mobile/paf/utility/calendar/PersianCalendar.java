/*
 * Static helpers for the Persian calendar built on Date and DateUtils: today's date by Gregorian
 * conversion, month lengths, leap years, weekdays, day differences and day-of-year indexes.
 * correctDate normalizes an out-of-range day in place and, when DateUtils.limitOneYear is set,
 * clamps dates into DateUtils.BaseYear. getWeekDay works relative to today, combining minus with
 * the Gregorian weekday.
 */
package parsa.mobile.paf.utility.calendar;

public class PersianCalendar {

    public static int getFirstDayOfMonth(int year, int month) {
        Date date = new Date(year, month, 1);
        return getWeekDay(date);
    }

    /**
     * Months 1 to 11 come from DateUtils.jDaysInMonth; month 12 has 30 days in a leap year and 29
     * otherwise.
     */
    public static int getMonthDaysNum(int year, int month) {
        if (month < 12)
            return DateUtils.jDaysInMonth[month - 1];
        else if (isLeapYear(year))
            return 30;
        else
            return 29;
    }

    public static Date getToday() {
        Date gdate = GregorianDate.getToday();
        Date jdate = DateUtils.gregorian2Jalali(gdate);
        if (DateUtils.limitOneYear)
            correctDate(jdate);
        return jdate;
    }

    /**
     * @return week day of the given date, derived from today's week day and the day difference
     */
    public static int getWeekDay(Date date) {
        Date gdate = GregorianDate.getToday();
        Date base_date = DateUtils.gregorian2Jalali(gdate);

        int base_wd = GregorianDate.getTodayWeekDay();
        // minus is never negative, so compareTo supplies the sign. Example: a date three days
        // before today, when today's weekday is 2, gives (3 * -1 + 2) % 7 = -1, corrected to 6.
        int diff = minus(date, base_date);
        int wd = (diff % 7 * date.compareTo(base_date) + base_wd) % 7;
        if (wd < 0)
            wd = wd + 7;
        return wd;
    }

    /**
     * A purely arithmetic test with no table lookup; non-positive years use a shifted offset.
     */
    public static boolean isLeapYear(int jy) {
        if (jy > 0)
            return ((((jy - 474) % 2820 + 474 + 38) * 682) % 2816 < 682);
        else
            return ((((jy - 473) % 2820 + 474 + 38) * 682) % 2816 < 682);
    }

    public static int minus(Date date1, Date date2) {
        Date later = date1;
        Date earlier = date2;
        if (later.compareTo(earlier) == -1) {
            later = date2;
            earlier = date1;
        }

        int diffrence = 0;

        // Whole years add 365 or 366 each, then the earlier date's day of year is subtracted and
        // the later one's added. Example: 1400/03/05 and 1400/03/20 give -(first two months) - 5 +
        // (first two months) + 20 = 15.
        for (int k = earlier.year; k < later.year; k++) {
            diffrence += 365;
            if (isLeapYear(k))
                diffrence++;
        }
        for (int k = 0; k < earlier.month - 1; k++)
            diffrence -= DateUtils.jDaysInMonth[k];
        diffrence -= earlier.day;
        for (int k = 0; k < later.month - 1; k++)
            diffrence += DateUtils.jDaysInMonth[k];
        diffrence += later.day;
        return diffrence;
    }

    /**
     * @return 1 if moved forward to the next month, -1 if moved back to the previous month,
     * 0 if not modified, 2 if clamped to the base year
     */
    public static int correctDate(Date date) {
        // Stays 2 when the overflow or underflow branches below clamp into the base year.
        int rv = 2;
        int baseYear = DateUtils.BaseYear;
        if (date.month > 12) {
            date.year++;
            date.month = 1;
        }
        if (DateUtils.limitOneYear) {
            if (date.year <= baseYear - 1) {
                date.year = baseYear;
                date.month = 1;
                date.day = 1;
                return 2;
            } else if (date.year >= baseYear + 1) {
                date.year = baseYear;
                date.month = 12;
                if (isLeapYear(date.year))
                    date.day = 30;
                else
                    date.day = 29;
                return 2;
            }
        }
        // Example without limitOneYear: month 12 day 31 in a non-leap year gives n = 2, so the
        // date rolls to month 1 day 2 of the next year and 1 is returned.
        int n = date.day - getMonthDaysNum(date.year, date.month);
        if (n > 0) {
            if (date.month == 12) {
                date.year++;
                date.month = 0;
            }
            date.day = n;
            date.month++;
            if (DateUtils.limitOneYear && date.year == baseYear + 1) {
                date.year = baseYear;
                date.month = 12;
                if (isLeapYear(date.year))
                    date.day = 30;
                else
                    date.day = 29;
            } else
                rv = 1;
        } else if (date.day < 1) {
            // Day 0 of month 1 moves to the last day of month 12 of the previous year, 29 or 30
            // plus 0.
            if (date.month == 1) {
                date.year--;
                date.month = 13;
            }
            date.month--;
            date.day = getMonthDaysNum(date.year, date.month) + date.day;
            if (DateUtils.limitOneYear && date.year == baseYear - 1) {
                date.year = baseYear;
                date.month = 1;
                date.day = 1;
            } else
                rv = -1;
        } else
            rv = 0;
        return rv;
    }


    /**
     * One-based day of the year, e.g. month 1 day 5 gives 5.
     */
    public static int getDayNumber(Date date) {
        int rv = 0;
        int i;
        for (i = 0; i < date.month - 1; i++) {
            rv += DateUtils.jDaysInMonth[i];
        }
        rv += date.day;
        return rv;
    }

    public static int getDayNumber(int month, int day) {
        int rv = 0;
        int i;
        for (i = 0; i < month - 1; i++) {
            rv += DateUtils.jDaysInMonth[i];
        }
        rv += day;
        return rv;
    }

    public static Date createDateByIndex(int dayNumber) {
        Date d = getToday();
        // Inverse of getDayNumber, assuming six 31-day months followed by 30-day months and
        // keeping today's year: index 40 gives month 2 day 9, and 187 gives month 7 day 1.
        if (dayNumber <= 186) {
            d.month = (dayNumber - 1) / 31 + 1;
            d.day = (dayNumber - 1) % 31 + 1;
        } else {
            int n = dayNumber - 187;
            d.month = n / 30 + 7;
            d.day = n % 30 + 1;
        }
        return d;
    }
}
