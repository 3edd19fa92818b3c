/*
 * Today's Islamic date, converted from GregorianDate.getToday by DateUtils.gregorian2Islamic.
 */
package parsa.mobile.paf.utility.calendar;

public class IslamicDate {

    public static Date getToday() {
        return DateUtils.gregorian2Islamic(GregorianDate.getToday());
    }
}
