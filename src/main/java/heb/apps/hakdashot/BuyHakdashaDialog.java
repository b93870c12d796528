/*
 * Builds a confirmation dialog about buying a hakdasha. Its next button hands the given billing
 * request code to the manager, which loads the purchase plans.
 */
package heb.apps.hakdashot;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class BuyHakdashaDialog extends AlertDialog.Builder{
	public BuyHakdashaDialog(Context context, final HakdashotManager hm, final int billingRequestCode){

		super(context);

		setTitle(R.string.buy_hakdasha);
		setMessage(R.string.buy_hakdasha_message);
		setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				hm.showBillingHakdashotDialog(billingRequestCode);
			}
		});

		// A null listener means cancel only dismisses the dialog.
		setNegativeButton(android.R.string.cancel, null);


	}

}
