/*
 * Builds a single-choice dialog of fonts where each row shows the font's name followed by a sample
 * text drawn in that font, with the current font's name in bold. Tapping a row passes the matching
 * Font to the registered listener, then closes the dialog.
 */
package com.soldavex.selichotNew.settings.preview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.soldavex.selichotNew.R;

import heb.apps.graphics.CustomTypefaceSpan;

public class FontOptionsDialog extends AlertDialog.Builder {
	
	public interface OnFontSelectListener {
		public void onFontSelected(Font font);
	}
	
	private OnFontSelectListener onFontSelectListener = null;
	
	
	public FontOptionsDialog(Context context, Font[] fonts) {
		super(context);
		init(fonts, 0);
	}
	
	public FontOptionsDialog(Context context, Font[] fonts, int currentFontIndex) {
		super(context);
		init(fonts, currentFontIndex);
	}
	
	protected void init(final Font[] fonts, int currentFontIndex) {
		Context context = getContext();
		setTitle(R.string.text_font);
		setIcon(R.drawable.ic_hebrew_text_font);
		
		Spannable[] fontsSpn = new Spannable[fonts.length];
		String dottedText = context.getString(R.string.dotted_text);
		for (int i = 0; i < fonts.length; i++) {
			Font font = fonts[i];
			String fontStr = font.getName() + ": ";
			fontsSpn[i] = new SpannableString(fontStr + dottedText);
			// The typeface span starts after the name and colon prefix, so only the sample text
			// uses the font; a four-letter name gives a span from index 6 to the end.
			fontsSpn[i].setSpan(new CustomTypefaceSpan("", font.getTypeface()), fontStr.length(), fontsSpn[i].length(), 0);
		}
		
		// currentFontIndex must be a valid index into fonts, so an empty array fails here; the
		// bold covers the name only, not the colon.
		fontsSpn[currentFontIndex].setSpan(new StyleSpan(Typeface.BOLD), 0, fonts[currentFontIndex].getName().length(), 0);
		
		
		setSingleChoiceItems(fontsSpn, currentFontIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener is read at click time, so it may be set after construction; without
				// one the dialog still closes.
				if (onFontSelectListener != null) {
					Font selectedFont = fonts[which];
					onFontSelectListener.onFontSelected(selectedFont);
				}
				dialog.dismiss();
			}
		});
	}
	
	public void setOnFontSelectListener(OnFontSelectListener onFontSelectListener) {
		this.onFontSelectListener = onFontSelectListener;
	}
	

}
