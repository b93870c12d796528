/*
 * Builds a single-choice dialog listing NikudOption labels with the saved option in bold, and
 * reports the tapped option to an optional listener before closing.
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

import heb.apps.nikud.NikudOption;

public class SelectNikudOptionDialog extends AlertDialog.Builder {
	
	
	public interface OnSelectNikudOptionListener {
		public void onNikudOptionSelected(NikudOption nikudOption);
	}
	
	private OnSelectNikudOptionListener onSelectNikudOptionListener = null;
	
	/**
	 * selectedIndex must index into nos; an empty array fails at the bold step.
	 */
	public SelectNikudOptionDialog(Context context, final NikudOption[] nos,
			int selectedIndex) {
		super(context);
		setTitle(R.string.nikud_and_cantillation);
		
		
		// Labels come from each option's getText with the dialog's context, in array order, so
		// which maps straight back to nos.
		Spannable[] spn = new Spannable[nos.length];
		for (int i = 0; i < spn.length; i++) {
			NikudOption no = nos[i];
			spn[i] = new SpannableString(no.getText(context));
		}
		spn[selectedIndex].setSpan(new StyleSpan(Typeface.BOLD), 0,
				spn[selectedIndex].length(), 0);
		
		
		setSingleChoiceItems(spn, selectedIndex,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Read at click time, so the listener set after construction is the one
						// used; the dialog closes whether or not one is set.
						if (onSelectNikudOptionListener != null) {
							NikudOption no = nos[which];
							onSelectNikudOptionListener.onNikudOptionSelected(no);
						}
						dialog.dismiss();
					}
				});
	}
	
	public void setOnSelectNikudOptionListener(OnSelectNikudOptionListener onSelectNikudOptionListener) {
		this.onSelectNikudOptionListener = onSelectNikudOptionListener;
	}
	
}
