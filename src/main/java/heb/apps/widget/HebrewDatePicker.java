/*
 * Shows a Hebrew date as three NumberPickers (year, month, day) backed by a single JewishCalendar.
 * Every wheel value is a zero-based index: the year index is year minus startYear, the month index
 * is month minus 1, and the day index is day minus 1. The setters update the calendar first and
 * then rebuild the wheel ranges. They run in year, month, day order because the month range
 * depends on whether the year is a leap year and the day range depends on the month. Wheel
 * listeners pass the same mutable calendar instance to OnDateChange.
 */
package heb.apps.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import heb.apps.support.R;

import java.util.Calendar;
import java.util.Locale;

import net.sourceforge.zmanim.hebrewcalendar.HebrewDateFormatter;
import net.sourceforge.zmanim.hebrewcalendar.JewishCalendar;
import net.sourceforge.zmanim.hebrewcalendar.JewishDate;

public class HebrewDatePicker extends LinearLayout
{
	/**
	 * First year on the year wheel, which is index 0.
	 */
	private int startYear;
	private int numYears;
	/**
	 * Index on the year wheel that is selected at initialization.
	 */
	private int numShowYear;
	
	private NumberPicker np_dayOfMonth;
	private NumberPicker np_month;
	private NumberPicker np_year;
	
	private JewishCalendar jc;
	private HebrewDateFormatter hdf;
	private OnDateChange onDateChange;
	
	private static final int NUM_YEARS = 100;
	
	public interface OnDateChange
	{
		public void onDateChangedListener(JewishCalendar jd);
	}
	
	public HebrewDatePicker(Context c)
	{
		super(c);
		init(null);
	}
	
	public HebrewDatePicker(Context c, AttributeSet as)
	{
		super(c, as);
		init(as);
	}

	protected void init(AttributeSet as)
	{
		jc = new JewishCalendar();
		hdf = new HebrewDateFormatter();
		// "iw" is Java's legacy language code for Hebrew.
		boolean isHebrew = Locale.getDefault().getLanguage().equals("iw");
		hdf.setHebrewFormat(isHebrew);
		
		np_dayOfMonth = new NumberPicker(getContext());
		np_month = new NumberPicker(getContext());
		np_year = new NumberPicker(getContext());
		
		addView(np_year);
		addView(np_month);
		addView(np_dayOfMonth);
		
		// After addView, the child's params are LinearLayout params, which extend
		// MarginLayoutParams, so this cast holds.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) np_month.getLayoutParams();
		lp.leftMargin = 20;
		lp.rightMargin = 20;
		
		startYear = jc.getJewishYear();
		numYears = NUM_YEARS;
		numShowYear = 0;
		setDate(Calendar.getInstance());
		
		if(as != null)
		{
			TypedArray ta = getContext().obtainStyledAttributes(as, R.styleable.HebrewDatePicker);
			// With the defaults the range is centered, so for current year Y it covers Y-50
			// through Y+49.
			startYear += ta.getInt(R.styleable.HebrewDatePicker_start_year, -(NUM_YEARS/2));
			numYears = ta.getInt(R.styleable.HebrewDatePicker_num_years, NUM_YEARS);
			numShowYear = ta.getInt(R.styleable.HebrewDatePicker_num_show_year, 0);
			// A TypedArray must be recycled once it has been read.
			ta.recycle();
		}
		
		initHebrewYears(startYear, numYears, numShowYear);
		
		np_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				int day = jc.getJewishDayOfMonth();
				jc.setJewishMonth(newVal + 1);
				// Keeps the date valid when the new month is shorter. Day 30 moved into a 29-day
				// month becomes 29.
				if(day == 30 && jc.getDaysInJewishMonth() == 29)
					day = 29;
				// This also resizes the day wheel for the new month.
				setJewishDayOfMonth(day);
				if(onDateChange != null)
					onDateChange.onDateChangedListener(jc);
			}
		});

		np_dayOfMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				jc.setJewishDayOfMonth(newVal + 1);
				if(onDateChange != null)
					onDateChange.onDateChangedListener(jc);
			}
		});
	}
	
	public void setHebrewFormat(boolean isHebrew)
	{
		hdf.setHebrewFormat(isHebrew);
		// Rebuilds the year labels in the new format, keeping the shown year.
		initHebrewYears(startYear, numYears, jc.getJewishYear() - startYear);
		// Re-applying the same date rebuilds the day labels in the new format.
		setJewishDate(jc);
	}
	
	public void initHebrewYears(int startYear, int numYears, int numShowYear)
	{
		// The range runs from startYear to startYear + numYears - 1. numShowYear is an index into
		// it, not a year. Month 13 exists only in leap years ((7 * year + 1) % 19 < 7), so for a
		// common year it is stepped back to 12 first.
		if(jc.getJewishMonth() == 13 && (7 * (startYear + numShowYear) + 1) % 19 >= 7)
			jc.setJewishMonth(12);
		jc.setJewishYear(startYear + numShowYear);
		this.startYear = startYear;
		this.numYears = numYears;
		this.numShowYear = numShowYear;
		// One label per year, so numYears 100 gives wheel indices 0 through 99.
		String[] hebrewYears = new String[numYears];
		
		for(int i=0; i<hebrewYears.length; i++)
			hebrewYears[i] = hdf.formatHebrewNumber(i + startYear);
		
		np_year.setMinValue(0);
		np_year.setMaxValue(hebrewYears.length - 1);
		np_year.setDisplayedValues(hebrewYears);
		np_year.setValue(numShowYear);
		// The month and day wheels take the ranges of the shown year.
		setJewishMonth(jc.getJewishMonth());
		setJewishDayOfMonth(jc.getJewishDayOfMonth());
		
		// Registered on every call, replacing any earlier year listener.
		np_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				int month = jc.getJewishMonth();
				// Month 13 is stepped back before the year changes because the target year may not
				// have a thirteenth month.
				if(month == 13)
				{
					month--;
					jc.setJewishMonth(month);
				}
				
				jc.setJewishYear(getHebrewYear(newVal));
				int day = jc.getJewishDayOfMonth();
				// This rebuilds the month wheel for the new year's leap status before the day is
				// reapplied.
				setJewishMonth(month);
				if(day == 30 && jc.getDaysInJewishMonth() == 29)
					day = 29;
				setJewishDayOfMonth(day);
				if(onDateChange != null)
					onDateChange.onDateChangedListener(jc);
			}
		});
	}
	
	public void setOnDateChangeListener(OnDateChange onDateChange)
	{
		this.onDateChange = onDateChange;
	}
	
	public void setJewishDate(JewishDate jd)
	{
		Calendar c = jd.getGregorianCalendar();
		setDate(c);
	}
	
	public void setDate(Calendar c)
	{
		jc.setDate(c);
		setJewishYear(jc.getJewishYear());
		setJewishMonth(jc.getJewishMonth());
		setJewishDayOfMonth(jc.getJewishDayOfMonth());
	}
	
	public void setJewishYear(int year)
	{
		jc.setJewishYear(year);
		np_year.setValue(year - startYear);
	}
	
	private int getHebrewYear(int value)
	{
		return value + startYear;
	}
	
	public void setJewishMonth(int month)
	{
		jc.setJewishMonth(month);
		Resources res = getContext().getResources();
		String[] hebrewMonths = null;
		
		if(jc.isJewishLeapYear()) 
		{
			hebrewMonths = res.getStringArray(R.array.hebrew_months_leap_year);
			np_month.setMaxValue(hebrewMonths.length - 1); 
		}
		else 
		{
			hebrewMonths = res.getStringArray(R.array.hebrew_months);
			// In a common year the last entry of the array lies outside the wheel range, so month
			// 13 cannot be picked.
			np_month.setMaxValue(hebrewMonths.length - 2);
		}
		
		np_month.setMinValue(0);
		np_month.setDisplayedValues(hebrewMonths);
		np_month.setWrapSelectorWheel(true);
		// Month 13 maps to index 12.
		np_month.setValue(month-1);
	}
	
	public JewishCalendar getJewishDate()
	{
		return jc;
	}
	
	public void setJewishDayOfMonth(int dayOfMonth)
	{
		jc.setJewishDayOfMonth(dayOfMonth);
		int numDays = jc.getDaysInJewishMonth();
		// All 30 labels are always built, and the range cuts them off, so day 30 stays hidden in
		// 29-day months.
		String[] hebDaysOfMonth = new String[30];
		for(int i = 0; i<hebDaysOfMonth.length; i++)
			hebDaysOfMonth[i] = hdf.formatHebrewNumber(i+1);
		np_dayOfMonth.setMinValue(0);
		np_dayOfMonth.setMaxValue(numDays - 1);
		np_dayOfMonth.setDisplayedValues(hebDaysOfMonth);
		// The value is read back from the calendar rather than taken from the argument.
		np_dayOfMonth.setValue(jc.getJewishDayOfMonth() - 1);
	}
}
