/*
 * Turns a Gregorian or Jewish date into text in one of three styles: day number only, full date,
 * or day plus month name. Day numbers use Hebrew numerals or plain digits according to the
 * hebrewFormat flag.
 */
package heb.apps.hebrewcalendar;

import java.util.Calendar;

import net.sourceforge.zmanim.hebrewcalendar.HebrewDateFormatter;
import net.sourceforge.zmanim.hebrewcalendar.JewishDate;

public enum ShowFormat {
	
	DAY_OF_MONTH , ALL_DATE , DAY_AND_MONTH;

	public String format(Calendar calendar , boolean hebrewFormat){
		JewishDate jd = new JewishDate(calendar);
		return format(jd, hebrewFormat);
	}
	
	public String format(JewishDate jd , boolean hebrewFormat){
		// A new formatter is made on each call, so the flag applies to this call only.
		HebrewDateFormatter hdf = new HebrewDateFormatter();
		hdf.setHebrewFormat(hebrewFormat);
		
		String format = null;
		
		switch (this) {
			case DAY_OF_MONTH:
				int dayOfMonth = jd.getJewishDayOfMonth();
				if (hebrewFormat)
					format = hdf.formatHebrewNumber(dayOfMonth);
				else
					format = String.valueOf(dayOfMonth);
				break;
				
			case ALL_DATE:
				format = hdf.format(jd);
				break;
				
			case DAY_AND_MONTH:
				// Reuses the dayOfMonth variable declared in the DAY_OF_MONTH case, since every
				// case shares the switch's scope.
				dayOfMonth = jd.getJewishDayOfMonth();
				String jewishMonth = hdf.formatMonth(jd);
				
				if (hebrewFormat)
					format = hdf.formatHebrewNumber(dayOfMonth);
				else
					format = String.valueOf(dayOfMonth);
				
				// Example: day 5 in non-Hebrew mode gives "5" followed by a space and the
				// formatted month name.
				format += " "+jewishMonth;
				
				break;
		}
		
		return format;
	}
}
