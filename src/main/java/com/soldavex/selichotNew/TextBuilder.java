package com.soldavex.selichotNew;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

/**
 * Builds styled text from plain text: a span between two '*' marks becomes bold and the marks are
 * dropped. All other text, newlines included, stays as it is; a '*' without a closing one stays.
 */
public class TextBuilder
{
	private static final char BOLD_MARK = '*';

	public static SpannableStringBuilder buildRichText(String text)
	{
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		int from = 0;
		int open = text.indexOf(BOLD_MARK);
		while (open != -1)
		{
			int close = text.indexOf(BOLD_MARK, open + 1);
			if (close == -1)
				break;
			ssb.append(text, from, open);
			int start = ssb.length();
			ssb.append(text, open + 1, close);
			ssb.setSpan(new StyleSpan(Typeface.BOLD), start, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			from = close + 1;
			open = text.indexOf(BOLD_MARK, from);
		}
		ssb.append(text, from, text.length());
		return ssb;
	}
}
