/*
 * Collects a dedication request from a form and sends it to the server. The order number and SKU
 * come from the launching intent's extras. The type and boy/girl spinners and the name, email and
 * note fields fill in the rest. Clicking the send button runs checkInvalidData. If it finds no
 * problems, the fields are copied into the shared RequestHakdasha and handed to
 * SendRequestHakdashaTask. A success dialog finishes the activity once it is dismissed. Otherwise
 * an error dialog lists every failed check.
 */
package heb.apps.server.hakdashot;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import heb.apps.language.LangManager;
import heb.apps.server.util.ErrorResult;
import heb.apps.support.R;
import heb.apps.text.HebrewChar;

public class SendRequestHakdashaActivity extends AppCompatActivity implements View.OnClickListener {
	
	public static final String EXTRA_ORDER_NUMBER = "order_number";
	public static final String EXTRA_SKU = "sku";
	
	protected ScrollView sv;
	protected Spinner sp_hakdashotType;
	protected Spinner sp_boyGirl;
	protected EditText et_firstName;
	protected EditText et_lastName;
	protected EditText et_email;
	protected EditText et_note;
	protected Button bt_sendForm;

	/**
	 * Created in onCreate with the order number and SKU, then completed with the form values each
	 * time a valid send is clicked.
	 */
	protected RequestHakdasha requestHakdasha = null;
	
	protected LangManager langManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		langManager = new LangManager(this);	
		
		// Runs before setContentView, so the layout is inflated only after the language update has
		// been applied to the resources.
		langManager.updateResources();
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		
		setContentView(R.layout.activity_send_request_hakdasha);
		
		sv = (ScrollView) findViewById(R.id.scrollView1);
		sp_hakdashotType = (Spinner) findViewById(R.id.spinner_hakdashaType);
		sp_boyGirl = (Spinner) findViewById(R.id.spinner_boyGirl);
		et_firstName = (EditText) findViewById(R.id.editText_firstName);
		et_lastName = (EditText) findViewById(R.id.editText_lastName);
		et_email = (EditText) findViewById(R.id.editText_email);
		et_note = (EditText) findViewById(R.id.editText_notes);
		bt_sendForm = (Button) findViewById(R.id.button_sendForm);

		requestHakdasha = new RequestHakdasha();

		// The launching intent must carry extras, as SendRequestHakdashaIntent sets them; both
		// values are read by the same keys that class writes.
		Bundle extras = getIntent().getExtras(); 
		String orderNumber = extras.getString(EXTRA_ORDER_NUMBER);
		String sku = extras.getString(EXTRA_SKU);

		requestHakdasha.setOrderNumber(orderNumber);
		requestHakdasha.setSku(sku);
		
		ArrayAdapter<CharSequence> adapterHakdashotType = ArrayAdapter.createFromResource(this, R.array.hakdasha_types, R.layout.spinner_textview);
		sp_hakdashotType.setAdapter(adapterHakdashotType);
		
		ArrayAdapter<CharSequence> adapterBoyGirl = ArrayAdapter.createFromResource(this, R.array.boy_girl, R.layout.spinner_textview);
		sp_boyGirl.setAdapter(adapterBoyGirl);
		
		bt_sendForm.setOnClickListener(this);

	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);  
	    // Reapplies the language after a configuration change.
	    langManager.updateResources();
	}

	// Back is disabled until the form is sent
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		// An empty string means every check passed; otherwise it holds one bullet line per failed
		// check.
		String InvalidData = checkInvalidData();
		if (InvalidData.equals("")) {	//	There are no errors.
			Resources res = getResources();
			String[] sendHakdashaTypes = res.getStringArray(R.array.send_hakdasha_hebrew_types);
			String[] sendBoyGirl = res.getStringArray(R.array.send_boy_girl_hebrew);
			
			// Each spinner's position indexes a parallel array, so send_hakdasha_hebrew_types and
			// send_boy_girl_hebrew must list entries in the same order as the arrays shown in the
			// spinners. For example, picking position 1 in both spinners gives
			// sendHakdashaTypes[1] + " " + first name + " " + sendBoyGirl[1] + " " + last name.
			String hakdashaText = sendHakdashaTypes[sp_hakdashotType.getSelectedItemPosition()] + " " +
									et_firstName.getText().toString() + " " +
									sendBoyGirl[sp_boyGirl.getSelectedItemPosition()] + " " +
									et_lastName.getText().toString(); 
			
			String appPackage = getPackageName();
			String emailAddress = et_email.getText().toString();
			String note = et_note.getText().toString();

			requestHakdasha.setHakdashaText(hakdashaText);
			requestHakdasha.setAppPackage(appPackage);
			requestHakdasha.setEmailAddress(emailAddress);
			requestHakdasha.setNote(note);
			
			SendRequestHakdashaTask srht = new SendRequestHakdashaTask(this);
			srht.setOnSendRequestHakdashaListener(new SendRequestHakdashaTask.OnSendRequestHakdashaListener() {
				
				@Override
				public void onRequestHakdashaSent(RequestHakdasha requestHakdasha) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(SendRequestHakdashaActivity.this);
					dialog.setTitle(R.string.form_complete_title);
					dialog.setMessage(R.string.form_complete_message);
					dialog.setIcon(R.drawable.ic_action_tick);
					// Tapping OK dismisses the dialog, which triggers this listener, so any way of
					// closing the success dialog also closes the activity.
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							SendRequestHakdashaActivity.this.finish();
						}
					});
					dialog.setPositiveButton(android.R.string.ok, null);
					dialog.create().show();
				}
				
				@Override
				public void onError(ErrorResult mErrorResult) {
					
				}
			});
			
			// The listener is set before sending, because the task drops results when no listener
			// is set.
			srht.sendRequestHakdasha(requestHakdasha);
		}
		else {
			// The error text is the invalid_data heading, a blank line, then the bulleted list,
			// e.g. "heading\n\n• name invalid\n".
			String message = getString(R.string.invalid_data)+"\n\n"+InvalidData;
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.error);
			dialog.setMessage(message);
			dialog.setIcon(R.drawable.ic_action_cancel);
			dialog.setPositiveButton(android.R.string.ok, null);
			dialog.create().show();
		}
	}
	

	
	
	//	Start of - Validity check
	
	private String checkInvalidData() {
		// Gets zero, one or two lines: one for the name check and one for the email check, each
		// ending in a newline.
		StringBuilder InvalidDataLog = new StringBuilder();
		String firstName = et_firstName.getText().toString();
		String lastName = et_lastName.getText().toString();
		// Removing only spaces makes a name of nothing but spaces count as empty; a missing first
		// or last name yields a single name line, not two.
		if (firstName.replace(" ", "").equals("") || lastName.replace(" ", "").equals("")) {
			InvalidDataLog.append("\u2022 ");
			InvalidDataLog.append(getString(R.string.name));
			InvalidDataLog.append(" ");
			InvalidDataLog.append(getString(R.string.invalid_name));
			InvalidDataLog.append("\n");
		}
		String email = et_email.getText().toString();
		if (!isValidEmail(email)) {
			InvalidDataLog.append("\u2022 ");
			InvalidDataLog.append(getString(R.string.email));
			InvalidDataLog.append(" ");
			InvalidDataLog.append(getString(R.string.invalid_email));
			InvalidDataLog.append("\n");
		}
		return InvalidDataLog.toString();
	}
	
	private static boolean isValidEmail(String email) {
		final String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
		// Both must hold: the whole string matches the pattern and it contains no Hebrew
		// characters as judged by HebrewChar.
		return email.matches(EMAIL_REGEX) && !HebrewChar.containHebrewChars(email);
	}

	//	End of - Validity check
}
