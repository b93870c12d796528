/*
 * A calendar cell view that shows one Jewish date as text beside a content area that can be
 * swapped out, inflated from the date_cell layout. init finds both child views, sets the ALL_DATE
 * format and then a JewishDate built with no arguments. Every date setter goes through
 * setJewishDate, which formats the text with the current ShowFormat and the language stored in
 * LangMemory. The enabled state is pushed to the date text and to the content child, both when it
 * changes and when new content is added.
 */
package heb.apps.hebrewcalendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import heb.apps.language.LangMemory;
import heb.apps.support.R;

import java.util.Calendar;
import java.util.Date;

import net.sourceforge.zmanim.hebrewcalendar.JewishDate;

public class DateCellView extends RelativeLayout {
	private RelativeLayout rl_content;
	private TextView tv_date;
	private JewishDate jd;
	private ShowFormat showFormat;

	public DateCellView(Context context) {
		super(context);
		init(context, null);

	}

	public DateCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attrs) {
		inflate(context, R.layout.date_cell, this);

		tv_date = (TextView) findViewById(R.id.textView_date);
		rl_content = (RelativeLayout) findViewById(R.id.relativeLayout_content);

		// Must come before setJewishDate, because formatting reads showFormat and would fail on
		// null.
		showFormat = ShowFormat.ALL_DATE;

		setJewishDate(new JewishDate());
	}

	public void setContentView(View view) {
		// The content area holds at most one child, which is what getContentView returns as child
		// 0.
		rl_content.removeAllViews();
		rl_content.addView(view);
		// The new child takes this cell's current enabled state, so a disabled cell never shows
		// enabled content.
		view.setEnabled(isEnabled());
	}

	public void setContentView(View view, LayoutParams params) {
		rl_content.removeAllViews();
		rl_content.addView(view, params);
		view.setEnabled(isEnabled());
	}

	public View getContentView() {
		return rl_content.getChildCount() == 0 ? null : rl_content.getChildAt(0);
	}

	/**
	 * Set the date of the calendar.
	 * 
	 * @param date
	 *            The new date for the calendar.
	 */
	public void setDate(Date date) {
		JewishDate jd = new JewishDate(date);
		setJewishDate(jd);
	}

	/**
	 * Set the date of the calendar.
	 * 
	 * @param calendar
	 *            The new date for the calendar.
	 */
	public void setDate(Calendar calendar) {
		JewishDate jd = new JewishDate(calendar);
		setJewishDate(jd);
	}

	public void setJewishDate(JewishDate jd) {
		this.jd = jd;

		// The language is read again on every call, so setting the date or the format again picks
		// up a language change.
		boolean isHebrew = new LangMemory(getContext()).getLang().isHebrew();
		String jewishDateFormat = showFormat.format(jd, isHebrew);
		tv_date.setText(jewishDateFormat);
	}

	public void setJewishDateTextColor(int textColor) {
		tv_date.setTextColor(textColor);
	}

	public void setJewishDateTextColorRes(int resId) {
		ColorStateList csl = ContextCompat.getColorStateList(getContext(), resId);
		tv_date.setTextColor(csl);
	}

	public JewishDate getJewishDate() {
		return jd;
	}

	public ShowFormat getShowFormat() {
		return showFormat;
	}

	public void setShowFormat(ShowFormat showFormat) {
		this.showFormat = showFormat;

		// Re-applies the same date so the text shows the new format at once.
		setJewishDate(jd);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// A ViewGroup's setEnabled does not pass the state to its children, so the date text and
		// the content child are updated by hand.
		tv_date.setEnabled(enabled);
		View contentView = getContentView();
		if (contentView != null)
			contentView.setEnabled(enabled);

		super.setEnabled(enabled);
	}

	public float getJewishDateTextSize() {
		return tv_date.getTextSize();
	}

	public void setJewishDateTextSize(float size) {
		// TextView.setTextSize(float) takes scaled pixels while getJewishDateTextSize returns
		// pixels, so feeding one into the other can change the size on scaled displays.
		tv_date.setTextSize(size);
	}

	public void setJewishDateTextTypeface(Typeface font) {
		tv_date.setTypeface(font);
	}

	public Typeface getJewishDateTextTypeface() {
		return tv_date.getTypeface();
	}
}
