/*
 * Builds a dialog that lists the current hakdashot, read synchronously from the manager's local
 * file. It therefore shows whatever was last saved there. Its buy button opens the purchase
 * confirmation dialog and passes on the same manager and billing request code.
 */
package heb.apps.hakdashot;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class HakdashotDialog extends AlertDialog.Builder{

	public HakdashotDialog(final Context context, final HakdashotManager hm, final int billingRequestCode) {
		super(context);

		setTitle(R.string.hakdashot);
		
		File hakdashotFile = hm.getHakdashotFile();
		// If the file is missing or its list is empty, no message is set, so only the title and
		// buttons appear.
		if(hakdashotFile.exists()){
			HakdashotXmlParser hxp = new HakdashotXmlParser(hakdashotFile);
			ArrayList<String> hakdashot = hxp.getHakdashot();
			
			if(hakdashot.size() > 0){
				
				StringBuilder sb = new StringBuilder();
				sb.append(context.getString(R.string.hakdasha_limud));
				sb.append("\n\n");
				
				for(String hakdasha: hakdashot){
					sb.append("• "); // bullet
					sb.append(hakdasha);
					sb.append("\n\n");
				}
				
				setMessage(sb);
			}else{
				Log.e("HakdashotDialog", "can't show Hakdashot. Hakdashot is empty.");
			}
		}
		
		setPositiveButton(R.string.buy_hakdasha, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				BuyHakdashaDialog bhd = new BuyHakdashaDialog(context, hm, billingRequestCode);
				bhd.create().show();
			}
		});
		
		setNegativeButton(android.R.string.cancel, null);

	}
}
