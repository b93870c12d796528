/*
 * Builds a dialog that shows the upgrade text from assets and offers to open the store page of a
 * fixed package, while cancel just closes it. The caller still has to call show().
 */
package com.soldavex.selichotNew;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import heb.apps.io.TextFileReader;

public class UpgradeDialog extends AlertDialog.Builder
{
	public UpgradeDialog(final Context context)
	{
		super(context);

		setTitle(R.string.remove_ads);

		String message = TextFileReader.readAssetFile(context, "text/upgrade.txt");

		setMessage(message);
		setIcon(R.drawable.ic_action_halt);

		setPositiveButton(R.string.remove_ads_discription, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openMarket(context, "com.eng.Selichot");
			}
		});
		setNegativeButton(android.R.string.cancel, null);
	}

	/* Open google play.
	 * input <- app context
	 * input <- appPackage name
	 */
	private void openMarket(Context context, String appPackage)
	{
		Uri uri = Uri.parse("market://details?id="+appPackage);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
		try{
			context.startActivity(goToMarket);
		}catch (ActivityNotFoundException e){
			// A device with no app for market links throws ActivityNotFoundException, which
			// becomes a short toast instead of a crash.
			Toast.makeText(context.getApplicationContext(), context.getString(R.string.error_market) ,
					Toast.LENGTH_SHORT).show();
		}
	}
}
