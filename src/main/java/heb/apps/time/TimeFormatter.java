/*
 * Turns a duration in milliseconds into localized text. It picks the largest fitting unit and
 * shows at most two units joined by the "and" string.
 */
package heb.apps.time;

import android.content.Context;

import heb.apps.support.R;

import java.text.DecimalFormat;

public class TimeFormatter
{
	private Context context;
	
	public TimeFormatter(Context context)
	{
		this.context = context;
	}
	
	public String formatTime(long millis)
	{
		String result;
		
		// Values under one second, including negative ones, are printed as raw milliseconds.
		if(millis < 1000) //under a second
			result = millis + " " + context.getString(R.string.millis);
		else
		{
			double seconds = millis / 1000.0;
			
			if(seconds < 60) //under a minute
			{
				// Up to two decimals, so 1234 ms gives "1.23" seconds.
				DecimalFormat df = new DecimalFormat("#.##");
				result = df.format(seconds) + " " + context.getString(R.string.seconds);
			}
			else
			{
				// Both parts truncate toward zero, so 125,500 ms is 125.5 s, shown as 2 minutes
				// and 5 seconds.
				long minutes = (long)(seconds / 60);
				long sec = ((long)seconds) % 60;
				
				if(minutes < 60) //under an hour
					result = minutes + " " + context.getString(R.string.minutes) + " " + 
							context.getString(R.string.and) + " " + sec + " " + context.getString(R.string.seconds);
				else
				{
					long hours = minutes / 60;
					minutes = minutes % 60;
					
					if(hours < 24)
						result = hours + " " + context.getString(R.string.hours) + " " + 
								context.getString(R.string.and) + " " + minutes + " " + context.getString(R.string.minutes);
					else
					{
						// Smaller units are dropped here, so 90,000,000 ms (25 hours) gives 1 day
						// and 1 hour.
						long days = hours / 24;
						hours = hours % 24;
						result = days + " " + context.getString(R.string.days) + " " + 
								context.getString(R.string.and) + " " + hours + " " + context.getString(R.string.hours);
					}
				}
			}
		}
		return result;
	}
}
