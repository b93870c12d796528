/*
 * Builds a dialog that shows the what's-new asset text as rich text, with an OK button that just
 * closes it.
 */
package com.soldavex.selichotNew;

import android.app.AlertDialog;
import android.content.Context;

import heb.apps.io.TextFileReader;

public class WhatsNewDialog  extends AlertDialog.Builder
{
	public WhatsNewDialog(Context context) {
		super(context);
		setTitle(R.string.whats_new);
		String message = TextFileReader.readAssetFile(context, "text/whats_new.txt");
		CharSequence text = TextBuilder.buildRichText(message);
		setMessage(text);
		setPositiveButton(android.R.string.ok, null);
	}
}
