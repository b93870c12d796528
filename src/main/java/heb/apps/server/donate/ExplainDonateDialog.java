/*
 * Explains donating and goes straight to the price list with GOOGLE_PLAY, skipping
 * DonateOptionsDialog.
 */
package heb.apps.server.donate;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import heb.apps.support.R;

public class ExplainDonateDialog extends AlertDialog.Builder {
	
	public ExplainDonateDialog(final DonateManager dm) {
		super(dm.getActivity());
		
		setTitle(R.string.donate_us);
		setMessage(R.string.donate_explain_message);
		
		setPositiveButton(R.string.donate_options, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// serve only google play
		    	 DonatePricesDialog dpd = new DonatePricesDialog(dm, DonateOptionsDialog.DonateOptions.GOOGLE_PLAY);
		    	 dpd.create().show();
			}
		});
		
		// A null listener means Cancel just dismisses the dialog.
		setNegativeButton(android.R.string.cancel, null);
		
	}
	
}
