/*
 * Builds a single-choice dialog of text sizes where each name is drawn at its own size and the
 * current one is bold. A tap sends the chosen Size to the listener, if any, then dismisses the
 * dialog.
 */
package com.soldavex.selichotNew.settings.preview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.soldavex.selichotNew.R;

public class SizeOptionsDialog extends AlertDialog.Builder {
	
	private OnSizeSelectListener onSizeSelectListener = null;
	
	
	public SizeOptionsDialog(Context context, Size[] sizes) {
		super(context);
		init(sizes, 0);
	}
	
	public SizeOptionsDialog(Context context, Size[] sizes, int selectedSizeIndex) {
		super(context);
		init(sizes, selectedSizeIndex);
	}
	
	private void init(final Size[] sizes, int selectedSizeIndex) {
		setTitle(R.string.text_size);
		setIcon(R.drawable.ic_hebrew_text_size);
		
		Spannable[] sizesSpn = new Spannable[sizes.length];
		for (int i = 0; i < sizesSpn.length; i++) {
			Size size = sizes[i];
			sizesSpn[i] = new SpannableString(size.getName());
			// The true flag makes the span read the size as density-independent pixels, so a value
			// of 20 renders the name at 20 dp.
			sizesSpn[i].setSpan(new AbsoluteSizeSpan(size.getSize(), true), 0, size.getName().length(), 0);
		}
		// selectedSizeIndex must be a valid index into sizes.
		sizesSpn[selectedSizeIndex].setSpan(new StyleSpan(Typeface.BOLD), 0, sizes[selectedSizeIndex].getName().length() , 0);
		
		setSingleChoiceItems(sizesSpn, selectedSizeIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener field is read at click time, so it may be set any time before the
				// tap.
				if (onSizeSelectListener != null) {
					Size selectedSize = sizes[which];
					onSizeSelectListener.onSizeSelected(selectedSize);
				}
				dialog.dismiss();
			}
		});
	}
	
	public void setOnSizeSelectListener(OnSizeSelectListener onSizeSelectListener) {
		this.onSizeSelectListener = onSizeSelectListener;
	}
	

	public interface OnSizeSelectListener {
		public void onSizeSelected(Size size);
	}
	
}
