/*
 * Screen for recovering a forgotten password through a security question. On creation it reads an
 * email and an optional change-password activity class name from the intent extras, and when an
 * email is present it fetches and shows that account's security question. The button checks that
 * an answer was typed and sends it with the email through RestorePasswordTask, up to a fixed
 * number of attempts. On success a dialog opens the change-password activity with the returned
 * password as the old one. When that activity returns, this screen closes with RESULT_OK; every
 * other way out goes through exit with RESULT_CANCELED.
 */
package heb.apps.server.users;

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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import heb.apps.language.LangManager;
import heb.apps.server.util.ErrorDialog;
import heb.apps.server.util.ErrorResult;
import heb.apps.support.R;

public class RestorePasswordActivity extends AppCompatActivity {

	public static final String EXTRA_EMAIL_ADDRESS = "email_address";
	public static final String EXTRA_CHANGE_PASSWORD_CLASS_NAME = "change_password_class_name";

	protected RelativeLayout rl_main;
	protected TextView tv_email;
	protected TextView tv_securityQuestion;
	protected EditText et_securityAnswer;
	protected Button bt_restorePassword;

	private static final int CHANGE_PASSWORD_REQUEST_CODE = 0;
	/**
	 * With 5, the click handler allows 4 sends: countRequests is 0 to 3 while sending, and at 4
	 * the check 4+1 >= 5 shows the limit dialog instead.
	 */
	private static final int NUM_REQUESTS = 5; // App allowed send only NUM_REQUESTS-1 requests to server!

	private RestorePasswordRequestData restorePasswordRequestData = null;
	/**
	 * Default target for the change-password step, replaced only when the intent names a class
	 * that Class.forName can load.
	 */
	private Class<? extends ChangePasswordActivity> changePasswordActivityClass = ChangePasswordActivity.class;
	private int countRequests = 0;
	private LangManager langManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.langManager = new LangManager(this);
		this.langManager.updateResources();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_restore_password);
		this.setTitle(R.string.restore_password);

		this.rl_main = (RelativeLayout) findViewById(R.id.relativeLayout_main);
		this.tv_email = (TextView) findViewById(R.id.textView_email);
		this.tv_securityQuestion = (TextView) findViewById(R.id.textView_securityQuestion);
		this.et_securityAnswer = (EditText) findViewById(R.id.editText_securityAnswer);
		this.bt_restorePassword = (Button) findViewById(R.id.button_restorePassword);

		this.restorePasswordRequestData = new RestorePasswordRequestData();

		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String cpac = extras.getString(EXTRA_CHANGE_PASSWORD_CLASS_NAME);
				setChangePasswordActivityClass(cpac);
				String emailAddress = extras.getString(EXTRA_EMAIL_ADDRESS);
				// Without an email no security question is requested and the email text view is
				// not filled.
				if (emailAddress != null) {
					this.restorePasswordRequestData.setEmailAddress(emailAddress);
					this.tv_email.setText(emailAddress);
					sendRequestSecurityQuestion();
				}
			}
		}

		this.bt_restorePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counter rises only after a send with a non-empty answer, so invalid clicks
				// use no attempts, while sends whose server reply failed still count.
				if (countRequests + 1 >= NUM_REQUESTS) { // +1 means this request!
					showLimitRequestsDialog();
				} else {
					if (isCorrectData()) {
						sendRestorePasswordRequest();
						countRequests++;
					} else {
						// show error dialog:
						String invalidDataMessage = getInvalidData();
						String errorMessage = getString(R.string.invalid_data) + "\n\n" + invalidDataMessage;
						ErrorDialog ed = new ErrorDialog(RestorePasswordActivity.this, errorMessage);
						ed.create().show();
					}
				}
			}
		});
	}

	/**
	 * Loads the named class by reflection and stores it through an unchecked cast; if the name is
	 * null or loading throws, the previous class is kept and the stack trace is printed.
	 */
	@SuppressWarnings("unchecked")
	private void setChangePasswordActivityClass(String cpac) {
		if (cpac != null) {
			try {
				Class<?> cls = Class.forName(cpac);
				changePasswordActivityClass = (Class<? extends ChangePasswordActivity>) cls;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * On success the question text is shown; on error a dialog shows the server message, and
	 * dismissing it, by OK or otherwise, closes the screen as cancelled.
	 */
	private void sendRequestSecurityQuestion() {
		String emailAddress = this.restorePasswordRequestData.getEmailAddress();
		RequestSecQstTask rsqt = new RequestSecQstTask(this);
		rsqt.setOnRequestSecQstListener(new RequestSecQstTask.OnRequestSecQstListener() {

			@Override
			public void onRequestSecQstCompleted(SecQstResultData secQstResultData) {
				String securityQuestion = secQstResultData.getSecurityQuestion();
				tv_securityQuestion.setText(securityQuestion);
			}

			@Override
			public void onError(ErrorResult errorResult) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(RestorePasswordActivity.this);
				dialog.setTitle(R.string.error);
				dialog.setMessage(errorResult.getErrorMessage());
				dialog.setIcon(R.drawable.ic_action_cancel);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						exit(RESULT_CANCELED);
					}
				});
				dialog.setPositiveButton(android.R.string.ok, null);
				dialog.create().show();
			}

		});
		rsqt.sendRequestSecQst(new SecQstRequestData(emailAddress));
	}

	private void sendRestorePasswordRequest() {
		String securityAnswer = this.et_securityAnswer.getText().toString();
		// The typed answer goes into the same request object that already holds the email from the
		// intent, so RestorePasswordTask reads both from one place.
		this.restorePasswordRequestData.setSecurityAnswer(securityAnswer);
		RestorePasswordTask rpt = new RestorePasswordTask(this);
		rpt.setOnRestorePasswordListener(new RestorePasswordTask.OnRestorePasswordListener() {

			@Override
			public void onRestorePasswordCompleted(final RestorePasswordResultData restorePasswordResultData) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(RestorePasswordActivity.this);
				dialog.setTitle(R.string.restore_password);
				dialog.setMessage(R.string.restore_password_succeeded_dialog_message);
				dialog.setIcon(R.drawable.ic_action_tick);
				// Not cancelable, so the only way out of this dialog is the change-password
				// button.
				dialog.setCancelable(false);
				dialog.setPositiveButton(R.string.change_password_title, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ChangePasswordIntent cpi = new ChangePasswordIntent(RestorePasswordActivity.this,
								changePasswordActivityClass);
						cpi.putExtraEmailAddress(restorePasswordRequestData.getEmailAddress());
						// The password returned by the server is handed over as the old password,
						// with save-password set to true.
						cpi.putExtraOldPassword(restorePasswordResultData.getPassword());
						cpi.putExtraSavePassword(true);
						startActivityForResult(cpi, CHANGE_PASSWORD_REQUEST_CODE);
					}

				});
				dialog.create().show();
			}

			@Override
			public void onError(ErrorResult errorResult) {
				// Only the answer field is cleared; this attempt was already counted by the click
				// handler.
				et_securityAnswer.setText("");
			}

		});
		rpt.sendRestorePasswordRequest(this.restorePasswordRequestData);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code from the change-password activity, including a cancel, closes this
		// screen with RESULT_OK.
		if (requestCode == CHANGE_PASSWORD_REQUEST_CODE) {
			exit(RESULT_OK);
		}
	}

	/**
	 * @return true if all data is correct / not empty
	 */
	private boolean isCorrectData() {
		String securityAnswer = this.et_securityAnswer.getText().toString();
		return isValidTextField(securityAnswer);
	}

	/**
	 * @return string where are all required fields that are empty (if at least one)
	 */
	private String getInvalidData() {
		String securityAnswer = this.et_securityAnswer.getText().toString();

		StringBuilder InvalidDataLog = new StringBuilder();

		if (!isValidTextField(securityAnswer)) {
			InvalidDataLog.append("\u2022 ");
			InvalidDataLog.append(getString(R.string.security_answer));
			InvalidDataLog.append(" ");
			InvalidDataLog.append(getString(R.string.field_empty));
			InvalidDataLog.append("\n");
		}
		return InvalidDataLog.toString();
	}

	/**
	 * @param text
	 * @return true if the text is not empty
	 */
	private static boolean isValidTextField(String text) {
		// Only space characters are removed before the emptiness check, so "   " is invalid while
		// a lone tab or newline counts as text.
		return (text != null && !text.replace(" ", "").isEmpty());
	}

	/**
	 * Dismissing this dialog closes the screen as cancelled, so once the limit is reached no
	 * further request can be sent from this instance.
	 */
	private void showLimitRequestsDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.error);
		dialog.setMessage(R.string.limit_requests_error_message);
		dialog.setIcon(R.drawable.ic_action_cancel);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				exit(RESULT_CANCELED);
			}
		});
		dialog.setPositiveButton(android.R.string.ok, null);
		dialog.create().show();
	}

	@Override
	public void finish() {
		// Every finish, including the home button below, is routed to exit with RESULT_CANCELED;
		// exit calls super.finish directly and so does not re-enter this override.
		exit(RESULT_CANCELED);
	}

	protected void exit(int resultCode) {
		setResult(resultCode);
		super.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.langManager.updateResources();
	}

}
