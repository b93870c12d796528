/*
 * Builds a month-grid calendar widget for Hebrew dates. It shows a row of weekday names above six
 * rows of seven date cells, with a month-and-year title and previous/next month buttons.
 * setJewishDate does the layout: it finds the Sunday on or before the first of the month, fills
 * all 42 cells with consecutive days, enables only the month's own days, selects the given day,
 * refreshes the title and notifies the change listener. The selected cell index is shared state:
 * the month buttons, setHebrewFormat and the min/max setters all read the current date from that
 * cell. The buttons are enabled or disabled by comparing month starts against the min and max
 * bounds.
 */
package heb.apps.hebrewcalendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import heb.apps.support.R;
import heb.apps.util.DrawableSupport;

import java.util.Calendar;
import java.util.Locale;

import net.sourceforge.zmanim.hebrewcalendar.HebrewDateFormatter;
import net.sourceforge.zmanim.hebrewcalendar.JewishDate;

public class HebrewCalendarView extends RelativeLayout {

	/**
	 * Default navigation bounds, which setMinJewishDate and setMaxJewishDate can replace; in the
	 * library's month numbering, 7 is Tishrei.
	 */
	private static final JewishDate DEFAULT_MIN_JEWISH_DATE = new JewishDate(5700, 7, 1);
	private static final JewishDate DEFAULT_MAX_JEWISH_DATE = new JewishDate(5800, 7, 1);

	/**
	 * Six weeks of seven days give 42 cells, enough for a 30-day month that starts on the last
	 * weekday (offset 6 + 30 days = 36 cells).
	 */
	public static final int NUM_OF_WEEKS_IN_CALENDAR = 6;
	public static final int NUM_OF_DAYS_IN_WEEK = 7;

	private TableLayout tl_hebrewCalendar;
	private RelativeLayout rl_buttons;
	private Button bt_previousMonth;
	private Button bt_nextMonth;
	private TextView tv_monthAndYear;
	private TextView[] tv_days;

	/**
	 * Flat, row-major cell array: the cell for week w and weekday d sits at w *
	 * NUM_OF_DAYS_IN_WEEK + d.
	 */
	private DateCellView[] dcvs;

	private HebrewDateFormatter hdf;
	/**
	 * Index into dcvs of the selected cell; navigation and the bound setters take the currently
	 * shown date from this cell.
	 */
	private int selectedDCVIndex;

	private OnJewishDateChangeListener onJewishDateChangeListener = null;
	private OnDateClickListener onDateClickListener = null;
	private OnDateLongClickListener onDateLongClickListener = null;

	private JewishDate maxJD;
	private JewishDate minJD;

	public HebrewCalendarView(Context context) {
		super(context);
		init(context, null);
	}

	public HebrewCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	protected void init(final Context context, final AttributeSet attrs) {
		// The layout must be inflated into this view before the findViewById calls below can find
		// its children.
		inflate(context, R.layout.hebrew_calendar, this);

		hdf = new HebrewDateFormatter();
		// Java reports Hebrew with the language code "iw", so the formatter starts in Hebrew mode
		// only under a Hebrew default locale.
		boolean isHebrew = Locale.getDefault().getLanguage().equals("iw");
		hdf.setHebrewFormat(isHebrew);

		minJD = DEFAULT_MIN_JEWISH_DATE;
		maxJD = DEFAULT_MAX_JEWISH_DATE;

		tl_hebrewCalendar = (TableLayout) findViewById(R.id.tableLayout_hebrewCalendar);
		rl_buttons = (RelativeLayout) findViewById(R.id.relativeLayout_buttons);
		tv_monthAndYear = (TextView) findViewById(R.id.textView_monthAndYear);
		bt_nextMonth = (Button) findViewById(R.id.button_nextMonth);
		bt_previousMonth = (Button) findViewById(R.id.button_previousMonth);

		String[] days;
		// In the layout editor's preview, a built-in list of day names is used instead of the
		// string-array resource.
		if (isInEditMode()) {
			days = new String[] { "ראשון", "שני", "שלישי", "רביעי", "חמישי", "שישי",
					"שבת" };
		} else {
			days = context.getResources().getStringArray(
					R.array.calendar_days);
		}
		
		// Sized from the number of names supplied, while the date grid below always uses
		// NUM_OF_DAYS_IN_WEEK columns.
		tv_days = new TextView[days.length];

		TableRow tr_daysNames = new TableRow(context);
		for (int i = 0; i < days.length; i++) {
			TextView tv = new TextView(context);
			tv.setText(days[i]);
			tv.setGravity(Gravity.CENTER);
			int padding = 5;
			tv.setPadding(padding, padding, padding, padding);
			tv.setTextColor(Color.BLACK);
			tv.setBackgroundResource(R.drawable.cell_shape_selection);

			tv_days[i] = tv;
			TableRow.LayoutParams lp_tv = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// Equal weights split the row width evenly among the columns.
			lp_tv.weight = 1;

			// Inserting at position 0 puts each new view before the earlier ones, so the row shows
			// the array in reverse order.
			tr_daysNames.addView(tv_days[i], 0, lp_tv);
		}

		TableLayout.LayoutParams lp_trDaysNames = new TableLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		lp_trDaysNames.weight = 1;

		tl_hebrewCalendar.addView(tr_daysNames, lp_trDaysNames);

		TableRow[] trs_days = new TableRow[NUM_OF_WEEKS_IN_CALENDAR];

		dcvs = new DateCellView[NUM_OF_WEEKS_IN_CALENDAR * NUM_OF_DAYS_IN_WEEK];

		for (int i = 0; i < trs_days.length; i++) {
			TableRow tr_days = new TableRow(context);

			trs_days[i] = tr_days;

			for (int k = 0; k < NUM_OF_DAYS_IN_WEEK; k++) {
				DateCellView dcv = new DateCellView(context);
				dcvs[i * NUM_OF_DAYS_IN_WEEK + k] = dcv;
				dcv.setBackgroundResource(R.drawable.cell_shape_selection);

				TableRow.LayoutParams lp_dcv = new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				lp_dcv.weight = 1;
				// Also inserted at position 0, so within each row dcvs index k = 0 ends up at the
				// far end, matching the reversed header row.
				tr_days.addView(dcv, 0, lp_dcv);
			}

			TableLayout.LayoutParams lp_trDays = new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			lp_trDays.weight = 1;

			tl_hebrewCalendar.addView(tr_days, lp_trDays);
		}

		// Styled attributes exist only when the view is inflated from XML; with the one-argument
		// constructor this block is skipped and the move buttons stay visible.
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.HebrewCalendarView);

			Drawable rlButtonsBackgroundDrawable = ta
					.getDrawable(R.styleable.HebrewCalendarView_month_year_background_res);
			if (rlButtonsBackgroundDrawable != null) {
				DrawableSupport.setBackgroundDrawable(rl_buttons,
						rlButtonsBackgroundDrawable);
			}

			Drawable moveButtonsBackgroundDrawable = ta
					.getDrawable(R.styleable.HebrewCalendarView_month_move_buttons_background_res);
			if (moveButtonsBackgroundDrawable != null) {
				DrawableSupport.setBackgroundDrawable(bt_nextMonth,
						moveButtonsBackgroundDrawable);
				DrawableSupport.setBackgroundDrawable(bt_previousMonth,
						moveButtonsBackgroundDrawable);
			}

			String moveButtonsTextColor = ta
					.getString(R.styleable.HebrewCalendarView_month_move_buttons_text_color);
			if (moveButtonsTextColor != null) {
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// such as one that is not "#RRGGBB" or a known color name.
				int textColor = Color.parseColor(moveButtonsTextColor);
				bt_nextMonth.setTextColor(textColor);
				bt_previousMonth.setTextColor(textColor);
			}

			boolean showMoveMonth = ta.getBoolean(
					R.styleable.HebrewCalendarView_show_month_move_buttons,
					true);
			setShowMoveMonthButtons(showMoveMonth);

			// The TypedArray is returned to the system once every attribute has been read.
			ta.recycle();

		}

		// Must be a valid index before setJewishDate runs, because setSelectedDateCellView clears
		// the old selection first.
		selectedDCVIndex = 0;
		// The no-argument JewishDate holds today's date, so the widget opens on the current month.
		setJewishDate(new JewishDate());

		bt_nextMonth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The target month is derived from the selected cell's date, so each press moves
				// one month from whatever is shown; the update itself is posted to run later on
				// the UI thread.
				JewishDate selectedJD = dcvs[selectedDCVIndex].getJewishDate();
				final JewishDate firstJDNextMonth = JewishDateUtil
						.getNextFirstMonthJD(selectedJD);
				post(new Runnable() {

					@Override
					public void run() {
						setJewishDate(firstJDNextMonth);
					}
				});

			}
		});

		bt_previousMonth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				JewishDate selectedJD = dcvs[selectedDCVIndex].getJewishDate();
				final JewishDate firstJDPreviousMonth = JewishDateUtil
						.getPreviousFirstMonthJD(selectedJD);
				post(new Runnable() {

					@Override
					public void run() {
						setJewishDate(firstJDPreviousMonth);
					}
				});
			}
		});

	}

	/**
	 * Changes only the formatter and the title; the date cells are not redrawn here.
	 */
	public void setHebrewFormat(boolean isHebrew) {
		hdf.setHebrewFormat(isHebrew);

		JewishDate jd = dcvs[getSelectedDateCellViewIndex()].getJewishDate();
		updateTextMonthAndYear(jd);
	}

	/**
	 * Next is disabled when the first day of the following month falls after maxJD. For example,
	 * with the default max, the month just before 1/7/5800 keeps Next enabled because its next
	 * first day equals the bound rather than being after it.
	 */
	private void changeNextButtonEnable(JewishDate jd) {
		if (JewishDateUtil.getNextFirstMonthJD(jd).getGregorianCalendar()
				.after(maxJD.getGregorianCalendar())) {
			bt_nextMonth.setEnabled(false);
		} else {
			bt_nextMonth.setEnabled(true);
		}
	}

	/**
	 * Previous stays enabled while the displayed month's first day is after minJD.
	 */
	private void changePreviousButtonEnable(JewishDate jd) {

		// Compares the first day of jd's month, not jd itself. For example, when the month of the
		// default min is shown, its first day equals minJD, is not after it, and so Previous is
		// disabled.
		JewishDate firstJD = new JewishDate(jd.getJewishYear(),
				jd.getJewishMonth(), 1);
		if (!firstJD.getGregorianCalendar().after(
				minJD.getGregorianCalendar())) {
			bt_previousMonth.setEnabled(false);
		} else {
			bt_previousMonth.setEnabled(true);
		}
	}

	/**
	 * Does not clamp jd to minJD/maxJD; a date outside the range is still shown, and only the
	 * button states reflect the bounds.
	 */
	public void setJewishDate(JewishDate jd) {
		changeNextButtonEnable(jd);
		changePreviousButtonEnable(jd);

		JewishDate firstJD = new JewishDate(jd.getJewishYear(),
				jd.getJewishMonth(), 1);
		Calendar date = firstJD.getGregorianCalendar();

		// Calendar numbers the days 1 (Sunday) to 7 (Saturday), so this is also the 1-based column
		// of the month's first day.
		int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);

		// move back to the start of the week containing the first of the month
		date.add(Calendar.DAY_OF_WEEK, 1 - dayOfWeek);

		fillDCVDates(date);

		int i;

		// cells outside the displayed month are disabled
		int thisMonthIndex = dayOfWeek - 1;
		for (i = 0; i < thisMonthIndex; i++) {
			DateCellView dcv = dcvs[i];
			dcv.setEnabled(false);
		}

		// Example: a 30-day month at offset 2 enables cells 2 to 31 and disables cells 32 to 41.
		int nextMonthIndex = thisMonthIndex + jd.getDaysInJewishMonth();
		for (i = thisMonthIndex; i < nextMonthIndex; i++) {
			DateCellView dcv = dcvs[i];
			dcv.setEnabled(true);
		}

		for (i = nextMonthIndex; i < dcvs.length; i++) {
			DateCellView dcv = dcvs[i];
			dcv.setEnabled(false);
		}

		updateTextMonthAndYear(jd);

		// Example: day 15 with offset 2 selects cell 16.
		int selectedDateIndex = (jd.getJewishDayOfMonth() - 1 + thisMonthIndex);
		setSelectedDateCellView(selectedDateIndex);

		// Fires on every call, including month-button navigation; during init no listener has been
		// set yet.
		if (onJewishDateChangeListener != null) {
			onJewishDateChangeListener.onJewishDateChanged(jd);
		}
	}

	private void updateTextMonthAndYear(JewishDate jd) {
		String year;
		// In Hebrew mode the year is written in Hebrew numerals; otherwise it is written in plain
		// digits.
		if (hdf.isHebrewFormat()) {
			year = hdf.formatHebrewNumber(jd.getJewishYear());
		} else {
			year = String.valueOf(jd.getJewishYear());
		}

		String monthAndYear = hdf.formatMonth(jd) + " " + year;

		tv_monthAndYear.setText(monthAndYear);
	}

	/**
	 * Each cell gets its own Calendar copied from firstDate and moved forward i days, so cells
	 * never share a mutable instance and the dates roll over month ends naturally.
	 */
	private void fillDCVDates(Calendar firstDate) {
		for (int i = 0; i < dcvs.length; i++) {
			DateCellView dcv = dcvs[i];
			Calendar date = Calendar.getInstance();
			date.setTime(firstDate.getTime());
			date.add(Calendar.DAY_OF_MONTH, i);
			dcv.setDate(date);
		}
	}

	/**
	 * No range check: position must be 0 to 41, or the array access throws.
	 */
	public DateCellView getDateCellView(int position) {
		return dcvs[position];
	}

	public int getNumOfDateCellView() {
		return dcvs.length;
	}

	/**
	 * Returns the internal array itself, not a copy.
	 */
	public DateCellView[] getDateCellViews() {
		return dcvs;
	}

	/**
	 * Replaces the click handler on all 42 cells; each handler selects its cell before calling the
	 * listener.
	 */
	public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
		this.onDateClickListener = onDateClickListener;

		for (int i = 0; i < dcvs.length; i++) {
			final DateCellView dcv = dcvs[i];
			final int position = i;

			dcv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setSelectedDateCellView(position);
					HebrewCalendarView.this.onDateClickListener.onDateClicked(
							dcv, position);
				}
			});
		}
	}

	/**
	 * Same pattern as the click setter, but for long clicks.
	 */
	public void setOnDateLongClickListener(
			OnDateLongClickListener onDateLongClickListener) {
		this.onDateLongClickListener = onDateLongClickListener;

		for (int i = 0; i < dcvs.length; i++) {
			final DateCellView dcv = dcvs[i];
			final int position = i;

			dcv.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					setSelectedDateCellView(position);
					HebrewCalendarView.this.onDateLongClickListener
							.onDateLongClicked(dcv, position);
					// Returning true consumes the long click, so Android does not also deliver a
					// normal click for it.
					return true;
				}
			});

		}
	}

	public void setShowMoveMonthButtons(boolean show) {
		if (show) {
			rl_buttons.setVisibility(View.VISIBLE);
		} else {
			// GONE also removes the bar's space from the layout, unlike INVISIBLE.
			rl_buttons.setVisibility(View.GONE);
		}
	}

	public void setMoveMonthButtonsBackgroundRes(int resId) {
		bt_nextMonth.setBackgroundResource(resId);
		bt_previousMonth.setBackgroundResource(resId);
	}

	public void setMoveMonthButtonsTextColor(int color) {
		bt_nextMonth.setTextColor(color);
		bt_previousMonth.setTextColor(color);
	}

	public void setMoveMonthBackgroundColor(int color) {
		rl_buttons.setBackgroundColor(color);
	}

	public void setMoveMonthBackgroundRes(int resId) {
		rl_buttons.setBackgroundResource(resId);
	}

	public void setMonthAndYearTextColor(int color) {
		tv_monthAndYear.setTextColor(color);
	}

	/**
	 * The old cell is deselected before the new one is selected. Index must be 0 to 41, and
	 * disabled cells outside the month can be selected too.
	 */
	public void setSelectedDateCellView(int index) {
		dcvs[selectedDCVIndex].setSelected(false);
		dcvs[index].setSelected(true);
		selectedDCVIndex = index;
	}

	public int getSelectedDateCellViewIndex() {
		return selectedDCVIndex;
	}

	public JewishDate getMinJewishDate() {
		return minJD;
	}

	/**
	 * Only the Previous button is re-evaluated, using the month of the selected cell.
	 */
	public void setMinJewishDate(JewishDate minJD) {

		this.minJD = minJD;

		JewishDate selcetedJD = dcvs[selectedDCVIndex].getJewishDate();
		changePreviousButtonEnable(selcetedJD);
	}

	public JewishDate getMaxJewishDate() {
		return maxJD;
	}

	/**
	 * Only the Next button is re-evaluated, using the month of the selected cell.
	 */
	public void setMaxJewishDate(JewishDate maxJD) {
		this.maxJD = maxJD;

		JewishDate selectedJD = dcvs[selectedDCVIndex].getJewishDate();
		changeNextButtonEnable(selectedJD);
	}

	public void setOnJewishDateChangeListener(
			OnJewishDateChangeListener onJewishDateChangeListener) {
		this.onJewishDateChangeListener = onJewishDateChangeListener;
	}

	/**
	 * Receives each date passed to setJewishDate.
	 */
	public interface OnJewishDateChangeListener {
		void onJewishDateChanged(JewishDate jd);
	}

	/**
	 * Receives the clicked cell and its index in dcvs.
	 */
	public interface OnDateClickListener {
		void onDateClicked(DateCellView dcv, int index);
	}

	public interface OnDateLongClickListener {
		void onDateLongClicked(DateCellView dcv, int index);
	}

}
