/*
 * Builds a feedback dialog with a free-text box whose send button composes an email to the address
 * in R.string.hebapps_email_address and hands it to a chooser. The send button is disabled when
 * the dialog is shown, and a text watcher enables it only while checkCorrectMessage accepts the
 * typed text. On send, the message is followed by four newlines and a block of device details: app
 * version, Android release, model and screen size in pixels.
 */
package com.soldavex.selichotNew.help;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.soldavex.selichotNew.R;

public class ContactUsDialog extends AlertDialog
{
	public ContactUsDialog(final Context context)
	{
		super(context);
		// The edit box is captured by both listeners below, so the click handler reads the same
		// text the watcher has checked.
		final EditText et_content = new EditText(context);
		et_content.setBackgroundColor(Color.WHITE);
		et_content.setTextColor(Color.BLACK);
		et_content.setMinLines(3);

		setTitle(context.getString(R.string.contact_us));
		setMessage(context.getString(R.string.content));
		setIcon(android.R.drawable.ic_dialog_email);
		setView(et_content);
		// Only the positive button is set; as with any AlertDialog button, tapping it also
		// dismisses the dialog.
		setButton(Dialog.BUTTON_POSITIVE, context.getString(R.string.send_message), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface di, int which)
			{
				// Empty text sends nothing, and text of only spaces and newlines normally never
				// gets here because the watcher keeps the button disabled for it.
				if (et_content.getText().toString().length() > 0)
				{
					// ACTION_SENDTO with a mailto URI restricts the chooser to apps that handle
					// email addresses.
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", context.getString(R.string.hebapps_email_address), null));
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
					StringBuilder sb = new StringBuilder();
					sb.append(et_content.getText().toString());
					sb.append("\n\n\n\n");
					try
					{
						// If the app's own package cannot be found, the version line is left out
						// and the rest of the body is still built.
						PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
						String currentVersionName = pi.versionName;
						sb.append(context.getString(R.string.application_version));
						sb.append(": ");
						sb.append(currentVersionName);
						sb.append("\n");
					}
					catch (PackageManager.NameNotFoundException e)
					{
						e.printStackTrace();
					}
					sb.append(context.getString(R.string.android_version));
					sb.append(": ");
					sb.append(Build.VERSION.RELEASE);
					sb.append("\n");
					sb.append(context.getString(R.string.model));
					sb.append(": ");
					sb.append(Build.MODEL);
					sb.append("\n");
					sb.append(context.getString(R.string.resolution));
					sb.append(": ");
					int width;
					int height;
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					DisplayMetrics metrics = new DisplayMetrics();
					display.getMetrics(metrics);
					// Sizes come from the default display metrics, so a 1080 by 1920 screen is
					// written as 1080*1920 followed by the pixels word.
					width = metrics.widthPixels;
					height = metrics.heightPixels;
					sb.append(String.valueOf(width));
					sb.append("*");
					sb.append(String.valueOf(height));
					sb.append(" ");
					sb.append(context.getString(R.string.pixels));
					emailIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
					context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.send_message) + " " + context.getString(R.string.via)));
				}
			}
		});

		setOnShowListener(new OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialog)
			{
				// The dialog's buttons exist only after it is shown, which is why disabling and
				// the watcher are set up here rather than in the constructor.
				final Button bt_positive = getButton(Dialog.BUTTON_POSITIVE);
				bt_positive.setEnabled(false);

				et_content.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{

					}

					@Override
					public void afterTextChanged(Editable s)
					{
						// Re-checked after every edit, so deleting back to blank text disables the
						// button again.
						String message = et_content.getText().toString();
						if (checkCorrectMessage(message))
							bt_positive.setEnabled(true);
						else
							bt_positive.setEnabled(false);
					}
				});
			}
		});
	}

	/**
	 * Accepts text that still has characters after every space and newline is removed. For
	 * example, "  \n " becomes "" and is rejected, while " a " is accepted. Tabs and other
	 * whitespace are not stripped, so they count as content.
	 */
	public boolean checkCorrectMessage(String message)
	{
		return message != null && !message.replace(" ", "").replace("\n", "").equals("");
	}
}
