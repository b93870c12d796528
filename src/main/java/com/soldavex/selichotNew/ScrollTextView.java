/*
 * A list view that stacks texts as footer views under an empty adapter, so the list scrolls
 * through the texts and a position index jumps to a given text. Dividers, the tap highlight and
 * the scroll cache tint are cleared so the texts read as one page.
 */
package com.soldavex.selichotNew;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ScrollTextView extends ListView
{
	public ScrollTextView(Context context)
	{
		super(context);
		init();
	}

	public ScrollTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init()
	{
		setDividerHeight(0); // remove dividing line
		setSelector(new ColorDrawable(Color.TRANSPARENT)); // remove select villain from after click
		setCacheColorHint(Color.TRANSPARENT); //remove villain from after scrolling
		// With no adapter rows, footer positions start at zero, so position i is the i-th text
		// added.
		setAdapter(new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1));	  // set empty adapter
	}

	public void addTexts(CharSequence[] texts)
	{
		for(CharSequence text : texts)
			addText(text);
	}

	public void addTexts(ArrayList<CharSequence> texts)
	{
		for(CharSequence text : texts)
			addText(text);
	}

	public void addText(CharSequence text)
	{
		TextView tv = new TextView(getContext());
		tv.setText(text);
		addFooterView(tv);
	}

	public void addTexts(String[] texts)
	{
		for(String text : texts)
			addText(text);
	}

	/**
	 * Wrapping the string in a SpannableString routes it to the CharSequence overload, which
	 * creates the TextView.
	 */
	public void addText(String text)
	{
		SpannableString ss = new SpannableString(text);
		addText(ss);
	}

	/**
	 * Adds an already-styled view as it is, so the caller controls its font, size and colour.
	 */
	public void addText(TextView tv)
	{
		addFooterView(tv);
	}

	public void scrollToId(int id)
	{
		setSelection(id);
	}
}
