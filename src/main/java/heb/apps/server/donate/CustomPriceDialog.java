/*
 * Deprecated dialog that asks the user for a custom donation amount in a single-line numeric text
 * field. The positive button stays disabled until the field holds text that parses to a non-zero
 * float, and this is checked again on every text change. A click on it checks the text once more
 * and shows an error toast if the check fails.
 */
package heb.apps.server.donate;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import heb.apps.support.R;

@Deprecated
public class CustomPriceDialog extends AlertDialog {
	
	public CustomPriceDialog(DonateManager dm, final String isoCode) {
		super(dm.getActivity());
		
		final Context context = getContext();
		final EditText et = new EditText(context);
		et.setGravity(Gravity.CENTER_HORIZONTAL);
		et.setSingleLine();
		et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Typing is limited to the characters listed in R.string.digits.
		et.setKeyListener(DigitsKeyListener.getInstance(context.getString(R.string.digits)));
		
		setTitle(R.string.donate_prices);
		String message = context.getString(R.string.else_price_message);
		setMessage(message);
		setView(et);
		
		String next = context.getString(R.string.next);
		setButton(DialogInterface.BUTTON_POSITIVE, next, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				String price = et.getText().toString();
				// The number is validated again at click time, and a toast explains invalid input.
				if (!checkCorrectNumber(price)) {
					Toast.makeText(context.getApplicationContext(), context.getString(R.string.error_number), Toast.LENGTH_LONG).show();
				}
				
			} });
		
		String cancel = context.getString(android.R.string.cancel);
		setButton(DialogInterface.BUTTON_NEGATIVE, cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {	
			} });
		
		// The button is fetched in onShow because AlertDialog builds its buttons only when the
		// dialog is shown; getButton returns null before that.
		setOnShowListener(new DialogInterface.OnShowListener() {
			@Override 		   
			public void onShow(DialogInterface dialog) { 			   
				final Button bt_positive = getButton(DialogInterface.BUTTON_POSITIVE); 			  
				// The button starts disabled because the field is empty on first show.
				bt_positive.setEnabled(false); 			
					
				et.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					
					@Override
					public void afterTextChanged(Editable s) {
						String price = et.getText().toString();
						if (checkCorrectNumber(price)) {
							bt_positive.setEnabled(true);
						} else {
							bt_positive.setEnabled(false);
						}
					}
				});
				
			} 		 
		});
		
	}
	
	/**
	 * Accepts any text that Float.parseFloat reads as non-zero, so "5" and "2.5" pass. "0",
	 * "0.00", "" and "." fail, and parse errors are printed and return false.
	 */
	private boolean checkCorrectNumber(String number) {
		boolean correct = false;
		try {
			float price = Float.parseFloat(number);
			if (price != 0) {
				correct = true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return correct;
	}
	
}
