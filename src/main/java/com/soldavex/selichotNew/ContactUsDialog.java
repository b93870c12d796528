/*
 * Builds a contact dialog with a text box. On send, a non-empty message goes into an email intent
 * with the device's Android version, model and screen size appended, and the user picks a mail
 * app. An empty message shows a toast instead. The caller still has to call show().
 */
package com.soldavex.selichotNew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

public class ContactUsDialog extends AlertDialog.Builder
{
	public ContactUsDialog(final Context context)
	{
		super(context);
		final EditText et_content = new EditText(context);
		et_content.setBackgroundColor(Color.WHITE);
		et_content.setTextColor(Color.BLACK);
		et_content.setMinLines(3);
		
		setTitle(context.getString(R.string.contact_us));
		setMessage(context.getString(R.string.content));
		setIcon(android.R.drawable.ic_dialog_email);
		setView(et_content);
		
		setPositiveButton(context.getString(R.string.send_message), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int which) {
				if(et_content.getText().toString().length() > 0)
				{
					// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
					// addresses.
					final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
					    "mailto",context.getString(R.string.email_address), null));
			
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) );
					String content = et_content.getText().toString();
					String androidVersion = context.getString(R.string.android_version)+": ";
					String andVerNo = Build.VERSION.RELEASE;
					String model = context.getString(R.string.model)+": ";
					String modelNo = Build.MODEL;
					String resolution = context.getString(R.string.resolution)+": ";
					WindowManager manager= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				    Display d = manager.getDefaultDisplay();
					DisplayMetrics dm=new DisplayMetrics();
				    // The metrics give the default display in pixels, so a 1080 by 1920 screen
				    // yields "1080*1920" followed by the pixels label.
				    d.getMetrics(dm);
				    String width = String.valueOf(dm.widthPixels);
				    String height = String.valueOf(dm.heightPixels);
				    resolution += width+"*"+height+" "+context.getString(R.string.pixels);
				    // The body puts the user's text first, then three blank lines, then one
				    // labelled line each for the version, the model and the resolution.
				    emailIntent.putExtra(Intent.EXTRA_TEXT, content+"\n\n\n\n"+androidVersion+andVerNo+"\n"+model+modelNo+"\n"+resolution);
				    context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.send_message)+" "+
				    	context.getString(R.string.via)));
				}
				else
					Toast.makeText(context.getApplicationContext(), context.getString(R.string.fill_message), Toast.LENGTH_LONG).show();
			}
		});	
	}
}
