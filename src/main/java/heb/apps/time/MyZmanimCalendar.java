/*
 * Extends the library's zmanim calendar so that a date whose time already falls after that day's
 * sunset at the location is moved to the next civil day before it is stored. All three
 * constructors pass their calendar through the overridden setCalendar. getTzeitHakochavimInMillis
 * is derived from the stored day's sunset.
 */
package heb.apps.time;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import net.sourceforge.zmanim.ZmanimCalendar;
import net.sourceforge.zmanim.util.GeoLocation;

/**
 * ZmanimCalendar objects are created for a given location, and the Zmanim (start/end times 
 * of the day) can then be calculated for the calendar date.
 *
 */
public class MyZmanimCalendar extends ZmanimCalendar
{
	public static final GeoLocation JERUSALEM_GEO_LOCATION = new GeoLocation("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", 31.78333282470703, 35.21666717529297, TimeZone.getTimeZone("Asia/Jerusalem"));
	public MyZmanimCalendar(GeoLocation geoLocation)
	{
		super(geoLocation);
		setCalendar(Calendar.getInstance());
	}
	
	public MyZmanimCalendar(GeoLocation geoLocation, Calendar calendar)
	{
		super(geoLocation);
		setCalendar(calendar);
	}
	
	public MyZmanimCalendar(GeoLocation geoLocation, Date date)
	{
		super(geoLocation);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		setCalendar(calendar);
	}
	
	public void setCalendar(Calendar calendar)
	{
		// Without a location there is no sunset to compare against, so the calendar is stored as
		// given.
		if(getGeoLocation() == null)
			super.setCalendar(calendar);
		else
		{
			// A separate plain calendar works out sunset for the given day without going back
			// through this override.
			ZmanimCalendar cal = new ZmanimCalendar(getGeoLocation());
			cal.setCalendar(calendar);
			// A lenient Calendar rolls hour 24 over to the next day with the minutes kept, so
			// 20:30 after a 19:00 sunset becomes 00:30 the following day. The caller's Calendar
			// object is changed in place.
			if(calendar.getTimeInMillis() > cal.getSunset().getTime() && calendar.get(Calendar.HOUR_OF_DAY) < 24)
				calendar.set(Calendar.HOUR_OF_DAY, 24);
			super.setCalendar(calendar);
		}
	}

	public long getTzeitHakochavimInMillis()
	{
		// 18 minutes after sunset, which is 18*60*1000 = 1,080,000 ms.
		return getSunset().getTime() + 18*60*1000;
	}
}
