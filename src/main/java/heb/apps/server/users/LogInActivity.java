/*
 * Shows a log-in form, checks the email and password on the device, and sends them with the app
 * package name through LogInTask, allowing four requests per activity instance. Optional intent
 * extras name the restore-password activity class opened from the forgot-password link, and a
 * change-password class name that is passed on to that screen. On success the email, password and
 * server user id are saved in UserMemory along with the remember-me choice, and closing the
 * success dialog ends the activity with RESULT_OK. Leaving goes through an overridden finish that
 * asks for confirmation, while exit is the path that actually closes the activity with a result
 * code.
 */
package heb.apps.server.users;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import heb.apps.language.LangManager;
import heb.apps.server.util.ErrorDialog;
import heb.apps.server.util.ErrorResult;
import heb.apps.support.R;
import heb.apps.text.HebrewChar;

/**
 * The log in activity.
 *
 */
public class LogInActivity extends AppCompatActivity {

	public static final String EXTRA_RESTORE_PASSWORD_CLASS_NAME = "restore_password_class_name";
	public static final String EXTRA_CHANGE_PASSWORD_CLASS_NAME = "change_password_class_name";
	/**
	 * With the check countRequests + 1 >= NUM_REQUESTS, a value of 5 lets counts 0 to 3 through.
	 * Four requests are sent, and the fifth tap shows the limit dialog instead.
	 */
	private static final int NUM_REQUESTS = 5;
	/**
	 * Lives only in this instance, so a new instance of the activity starts again at zero.
	 */
	private int countRequests = 0;
	/**
	 * Used when no restore-password class name is supplied or the named class cannot be loaded.
	 */
	private Class<? extends RestorePasswordActivity> restorePasswordActivityClass = RestorePasswordActivity.class;
	/**
	 * Change-password class name from the extras. It is only passed on to the restore-password
	 * screen and may stay null.
	 */
	private String cpac = null;
	// Support method's fields
	private LangManager langManager;

	// Main layouts
	protected RelativeLayout rl_main;

	// UI Views
	protected EditText et_email;
	protected EditText et_password;
	protected CheckBox cb_rememberMe;
	protected Button bt_logIn;
	protected TextView tv_forgetPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The language resources are updated first, before the layout is inflated and the title
        // string is loaded.
        langManager = new LangManager(this);
        langManager.updateResources();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_log_in);
		setTitle(R.string.log_in);

		// Find view by ID
		rl_main = (RelativeLayout) findViewById(R.id.relativeLayout_main);

		et_email = (EditText) findViewById(R.id.editText_email);
		et_password = (EditText) findViewById(R.id.editText_password);
		cb_rememberMe = (CheckBox) findViewById(R.id.checkBox_rememberMe);
		bt_logIn = (Button) findViewById(R.id.button_logIn);
		tv_forgetPassword = (TextView) findViewById(R.id.textView_forgetPassword);

		// Get activity extras
		Intent intent = getIntent();
		// Both extras are optional. Without them the default restore-password class is kept and
		// cpac stays null.
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String rpcn = extras.getString(EXTRA_RESTORE_PASSWORD_CLASS_NAME);
				setRestorePasswordClass(rpcn);
				cpac = extras.getString(EXTRA_CHANGE_PASSWORD_CLASS_NAME);
			}
		}

		// get the User and set the Email address
		UserMemory userMemory = new UserMemory(this);
		User user = userMemory.getUser();
		String emailAddress = user.getEmailAddress();
		// Only a saved email address is prefilled, not the password.
		if (emailAddress != null) {
			et_email.setText(emailAddress);
		}

		// Set forget password TextView On Click Listener
		tv_forgetPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Check the Email address
				String emailAddress = et_email.getText().toString();
				// The forgot-password link needs only a valid email, not a password, because the
				// address is handed to the restore-password screen together with the
				// change-password class name.
				if (isValidEmail(emailAddress)) {
					RestorePasswordIntent rpi = new RestorePasswordIntent(
							LogInActivity.this, restorePasswordActivityClass);
					rpi.putExtraEmailAddress(emailAddress);
					rpi.putExtraChangePasswordClassName(cpac);
					startActivity(rpi);
				} else {
					// show error dialog
					String errorMessage = getString(R.string.email) + " "
							+ getString(R.string.invalid_email);
					ErrorDialog errorDialog = new ErrorDialog(
							LogInActivity.this, errorMessage);
					errorDialog.create().show();
				}
			}
		});

		// Set log in button On click listener
		bt_logIn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Check the request limit
				if (countRequests + 1 >= NUM_REQUESTS) {
					showLimitRequestsDialog();
				} else if (isCorrectData()) {
					// Build request data
					LogInRequestData logInRequestData = buildLogInRequestData();
					// send log in request to server
					sendLogInRequest(logInRequestData);
					// The counter rises only after a request is sent, so invalid input never uses
					// up an attempt.
					countRequests++;
				} else {
					// getInvalidData repeats both checks so the dialog lists each failing field on
					// its own bullet line.
					String invalidDataMessage = getInvalidData();
					// Show Error Dialog
					String errorMessage = getString(R.string.invalid_data)
							+ "\n\n" + invalidDataMessage;
					ErrorDialog ed = new ErrorDialog(LogInActivity.this,
							errorMessage);
					ed.create().show();
				}
			}
		});

	}

	/**
	 * @param rpcn - the restore password activity class name.
	 */
	private void setRestorePasswordClass(String rpcn) {
		if (rpcn != null) {
			try {
				Class<?> cls = Class.forName(rpcn);
				// If Class.forName throws, the exception is printed and the default class remains.
				restorePasswordActivityClass = (Class<? extends RestorePasswordActivity>) cls;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean isValidEmail(String email) {
		String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
		// Even an address that matches the pattern is rejected if it contains Hebrew characters.
		return email.matches(EMAIL_REGEX) && !HebrewChar.containHebrewChars(email);
	}

	private void showLimitRequestsDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(LogInActivity.this);
		dialog.setTitle(R.string.error);
		dialog.setMessage(R.string.limit_requests_error_message);
        dialog.setIcon(R.drawable.ic_action_cancel);
        // Tapping OK also dismisses the dialog, so both paths reach this listener and end the
        // activity with RESULT_CANCELED. Once the limit is reached, the screen is closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                LogInActivity.this.exit(Activity.RESULT_CANCELED);
            }

        });
		dialog.setPositiveButton(android.R.string.ok, null);
		dialog.create().show();
	}

	/** @return True If The data is valid data. */
	private boolean isCorrectData() {
		String email = et_email.getText().toString();
		String password = et_password.getText().toString();
		return isValidEmail(email) && isValidTextField(password);
	}

	/** @return a String information about the invalid data. */
	private String getInvalidData() {
		String email = et_email.getText().toString();
		String password = et_password.getText().toString();
		StringBuilder InvalidDataLog = new StringBuilder();
		if (!isValidEmail(email)) {
			InvalidDataLog.append("• ");
			InvalidDataLog.append(getString(R.string.email));
			InvalidDataLog.append(" ");
			InvalidDataLog.append(getString(R.string.invalid_email));
			InvalidDataLog.append("\n");
		}
		if (!isValidTextField(password)) {
			InvalidDataLog.append("• ");
			InvalidDataLog.append(getString(R.string.password));
			InvalidDataLog.append(" ");
			InvalidDataLog.append(getString(R.string.field_empty));
			InvalidDataLog.append("\n");
		}
		return InvalidDataLog.toString();
	}

	private static boolean isValidTextField(String text) {
		// Only plain spaces are removed before the empty check, so "   " is rejected while a tab
		// or any other character passes. Null is rejected too.
		return text != null && !text.replace(" ", "").isEmpty();
	}

	/** @return the LogInRequestData build from the information in the views. */
	private LogInRequestData buildLogInRequestData() {
		String emailAddress = et_email.getText().toString();
		String password = et_password.getText().toString();
		// LogInTask sends the package name as the app_package parameter.
		String appPackage = getPackageName();

		LogInRequestData logInRequestData = new LogInRequestData();
		logInRequestData.setEmailAddress(emailAddress);
		logInRequestData.setPassword(password);
		logInRequestData.setAppPackage(appPackage);

		return logInRequestData;
	}

	/**
	 * Create and start LogInTask.
	 * @param logInRequestData - the request data.
	 */
	private void sendLogInRequest(LogInRequestData logInRequestData) {
		// Send log in request
		LogInTask logInTask = new LogInTask(this);
		// Set On LogIn Listener
		logInTask.setOnLogInListener(new LogInTask.OnLogInListener() {

			@Override
			public void onLogInCompleted(LogInRequestData logInRequestData,
			                             LogInResultData logInResultData) {
				// Get if user check Remember Me
				boolean isRemembered = cb_rememberMe.isChecked();

				// Save User in Memory
				User user = new User();
				user.setEmailAddress(logInRequestData.getEmailAddress());
				// The typed password is stored as the current password, because LogInResultData
				// supplies only the user id.
				user.setCurrentPassword(logInRequestData.getPassword());
				user.setId(logInResultData.getUserId());
				UserMemory userMemory = new UserMemory(getApplicationContext());
				// The user is marked as registered whatever the remember-me choice.
				userMemory.setRegister(true);
				userMemory.setRemember(isRemembered);
				userMemory.setUser(user);

				// show the log in succeeded dialog
				AlertDialog.Builder dialog = new AlertDialog.Builder(LogInActivity.this);
				dialog.setTitle(R.string.log_in);
				dialog.setMessage(R.string.log_in_succeeded_message);
                dialog.setIcon(R.drawable.ic_action_tick);
                // As with the limit dialog, tapping OK dismisses it, so this listener finishes
                // with RESULT_OK.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LogInActivity.this.exit(Activity.RESULT_OK);
                    }
                });
				dialog.setPositiveButton(android.R.string.ok, null);
				dialog.create().show();
			}

			@Override
			public void onError(ErrorResult errorResult) {
				// clear password view
				LogInActivity.this.et_password.setText("");
			}
		});
		logInTask.sendLogInRequest(logInRequestData);
	}


	protected void exit(int resultCode) {
		setResult(resultCode);
		// super.finish is called directly because this class's finish only opens the confirmation
		// dialog. Calling finish here would show that dialog again instead of closing the
		// activity.
		super.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button goes through the confirming finish, as the back button does.
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// updateResources runs again after each configuration change, as it does in onCreate.
		langManager.updateResources();
	}

	/**
	 * Call when the user press back button or press the android back button.
	 */
	@Override
	public void finish() {
		// Confirming calls exit with RESULT_CANCELED. Cancel only closes the dialog and leaves the
		// activity open.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.exit);
		dialog.setMessage(R.string.exit_activity_message);
		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogInActivity.this.exit(Activity.RESULT_CANCELED);
			}
		});
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.create().show();
	}
}
