/*
 * Deprecated single-choice dialog that lists payment options and then opens DonatePricesDialog for
 * the chosen one.
 */
package heb.apps.server.donate;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import heb.apps.support.R;

public class DonateOptionsDialog extends AlertDialog.Builder {

	public static enum DonateOptions {
		GOOGLE_PLAY;
		/**
		 * Returns the localized label for the list. It returns null for any constant other than
		 * GOOGLE_PLAY, which is currently the only constant.
		 */
		public String toString(Context context) {
			if (this == GOOGLE_PLAY)
				return context.getString(R.string.google_play);
			else
				return null;
		}
	}
	
	/**
	 * Starts at 0 to match the item pre-checked by setSingleChoiceItems, so pressing Next without
	 * a tap picks the first option.
	 */
	public int selectDonateOption;
	
	@Deprecated
	public DonateOptionsDialog(final DonateManager dm) {
		super(dm.getActivity());
		
		setTitle(R.string.donate_options);
		
		final DonateOptions[] donateOptions = DonateOptions.values();
		String[] values = new String[donateOptions.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = donateOptions[i].toString(dm.getActivity());
		}
		setSingleChoiceItems(values, 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				selectDonateOption = which;
			}
		});
			
		setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Here which is the button id, so the stored list index is used instead.
				DonateOptions donateOption = donateOptions[selectDonateOption];
				DonatePricesDialog dpd = new DonatePricesDialog(dm, donateOption);
				dpd.create().show();
			} });
		
		setNegativeButton(android.R.string.cancel, null);

	}
	
}
