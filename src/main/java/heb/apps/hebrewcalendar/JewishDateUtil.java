/*
 * Finds the first day of the Hebrew month just before or just after a given date's month, for
 * month navigation.
 */
package heb.apps.hebrewcalendar;

import java.util.Calendar;

import net.sourceforge.zmanim.hebrewcalendar.JewishDate;

public class JewishDateUtil {
	
	public static JewishDate getPreviousFirstMonthJD(JewishDate jd) {
		JewishDate firstJD = new JewishDate(jd.getJewishYear(),
				jd.getJewishMonth(), 1);
		
		// one day back lands in the previous month
		firstJD.back();
		
		JewishDate firstJDPreviousMonth = new JewishDate(firstJD.getJewishYear(),
				firstJD.getJewishMonth(), 1);
		
		return firstJDPreviousMonth;
	}
	
	public static JewishDate getNextFirstMonthJD(JewishDate jd){
		JewishDate firstJD = new JewishDate(jd.getJewishYear(),
				jd.getJewishMonth(), 1);

		Calendar date = firstJD.getGregorianCalendar();

		int days = firstJD.getDaysInJewishMonth();
		// Adding the month's length in days to its first day through the Gregorian calendar lands
		// exactly on the first of the next month, whatever that month is numbered.
		date.add(Calendar.DAY_OF_MONTH, days);

		JewishDate firstJDNextMonth = new JewishDate(date);
		
		return firstJDNextMonth;
	}
}
