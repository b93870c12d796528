/*
 * Runs the user account flows against the shared HebAppsServerStub: sign up and log in through
 * UserManager, form checks, a taken email, the log-in request limit, password restore and change,
 * account settings, and two task replies. Answers arrive off the main thread, so clickAndWait and
 * waitUntil run the main looper in a loop until a dialog with a message appears, for at most 10 s.
 * Each sign-up uses a fresh email from newEmail, because accounts stay on the shared server
 * between tests. UserMemory holds the stored user and is checked after each flow.
 */
package heb.apps.server.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.soldavex.selichotNew.MainActivity;

import heb.apps.language.LangManager;
import heb.apps.server.stub.HebAppsServerStub;
import heb.apps.server.util.CheckConnectionTask;
import heb.apps.server.util.ErrorResult;
import heb.apps.support.R;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The users screens and tasks against the HebApps server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * The password that each test signs up with; the form accepts it.
	 */
	private static final String PASSWORD = "abc1x2y";
	/**
	 * Counter that, together with nanoTime in newEmail, keeps each email different for the whole
	 * run.
	 */
	private static int emails = 0;
	private Application app;

	@Before
	public void setUp() throws Exception {
		HebAppsServerStub.shared();
		app = RuntimeEnvironment.getApplication();
		new LangManager(app).initLang(); // as MainActivity does at start
	}

	@Test
	public void signUpThenLogInThroughUserManager() throws Exception {
		MainActivity host = Robolectric.setupActivity(MainActivity.class);
		final User[] connected = new User[1];
		// Request code 1 is used for the log-in screen and 2 for sign-up, as the asserts below
		// show.
		UserManager um = new UserManager(host, 1, 2);
		um.setOnUserConnectListener(new UserManager.OnUserConnectListener() {
			@Override
			public void onUserConnected(User user) {
				connected[0] = user;
			}
		});
		um.startRequestConnect("connect");
		// The negative button of the connect dialog leads to sign-up, and the positive button
		// leads to log-in.
		click(latest(), DialogInterface.BUTTON_NEGATIVE);
		ShadowActivity.IntentForResult signUp = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(2, signUp.requestCode);
		String email = newEmail();
		SignInActivity si = Robolectric.buildActivity(SignInActivity.class, signUp.intent).setup().get();
		AlertDialog done = signUp(si, email, PASSWORD, PASSWORD);
		assertEquals(app.getString(R.string.sign_in_succeeded_message), message(done));
		click(done, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(si).getResultCode());
		assertTrue(si.isFinishing());
		UserMemory memory = new UserMemory(app);
		assertTrue(memory.isRegistered() && memory.isRemembered());
		// The result is passed on by hand because Robolectric does not deliver activity results;
		// UserManager then loads the stored user and calls the listener.
		um.handleActivityResult(2, Activity.RESULT_OK, null);
		assertEquals(email, connected[0].getEmailAddress());
		assertTrue(connected[0].getId() > 0);

		connected[0] = null;
		Dialog before = ShadowDialog.getLatestDialog();
		um.startRequestConnect("connect");
		// The user is remembered, so no new dialog opens and the listener is called at once with
		// the stored user.
		assertSame(before, ShadowDialog.getLatestDialog());
		assertEquals(email, connected[0].getEmailAddress());

		// Once the stored user is deleted, the connect dialog is shown again.
		memory.deleteAll();
		um.startRequestConnect("connect");
		click(latest(), DialogInterface.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult logIn = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(1, logIn.requestCode);
		LogInActivity li = Robolectric.buildActivity(LogInActivity.class, logIn.intent).setup().get();
		li.cb_rememberMe.setChecked(false);
		done = logIn(li, email, PASSWORD);
		assertEquals(app.getString(R.string.log_in_succeeded_message), message(done));
		click(done, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(li).getResultCode());
		assertTrue(memory.isRegistered());
		// With remember-me off, the user is still stored as registered but not remembered.
		assertFalse(memory.isRemembered());
		connected[0] = null;
		um.handleActivityResult(1, Activity.RESULT_OK, null);
		assertEquals(email, connected[0].getEmailAddress());
		assertEquals(PASSWORD, connected[0].getCurrentPassword());
	}

	@Test
	public void signUpChecksTheFormFirst() {
		SignInActivity si = Robolectric.setupActivity(SignInActivity.class);
		String passwordLine = app.getString(R.string.password) + " " + app.getString(R.string.invalid_password);
		// Each of these passwords is refused. The last, 26 characters long, fails, while the
		// 25-character new password in the restore test passes.
		String[] bad = {"abc1x2", "abcde12", "98765ab", "zxcvb12", "aaaaa12", "abc1x2yabc1x2yabc1x2yabc1x"};
		si.cb_acceptTerms.setChecked(true);
		for (String password : bad) {
			fill(si, "dan@example.com", password, password);
			si.bt_signIn.performClick();
			assertTrue(password, message(latest()).contains(passwordLine));
		}
		fill(si, "dan@examplecom", PASSWORD, PASSWORD + "z");
		// The last entry of the security question list shows a text field for the user's own
		// question, and fill leaves it empty.
		si.sp_securityQuestions.setSelection(si.sp_securityQuestions.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, si.et_securityQuestion.getVisibility());
		si.bt_signIn.performClick();
		String shown = message(latest());
		assertTrue(shown.contains(app.getString(R.string.invalid_email)));
		assertTrue(shown.contains(app.getString(R.string.invalid_confirm_password)));
		assertTrue(shown.contains(app.getString(R.string.security_question) + " " + app.getString(R.string.field_empty)));
		// The password line is missing because PASSWORD passes the check, while the confirmation
		// with an extra "z" does not match it.
		assertFalse(shown.contains(passwordLine));
		si.cb_acceptTerms.setChecked(false);
		// The sign-up button is enabled only while the terms box is checked.
		assertFalse(si.bt_signIn.isEnabled());
	}

	@Test
	public void signUpWithATakenEmailShowsTheServerError() throws Exception {
		String email = signUpNew();
		SignInActivity si = Robolectric.setupActivity(SignInActivity.class);
		AlertDialog error = signUp(si, email, PASSWORD, PASSWORD);
		assertEquals("This email address is already registered.", message(error));
		assertFalse(si.isFinishing());
	}

	@Test
	public void wrongPasswordClearsTheFieldUntilTheRequestLimit() throws Exception {
		String email = signUpNew();
		LogInActivity li = Robolectric.setupActivity(LogInActivity.class);
		// The log-in screen fills in the email of the user stored by signUpNew.
		assertEquals(email, li.et_email.getText().toString());
		li.bt_logIn.performClick();
		assertTrue(message(latest()).contains(app.getString(R.string.password) + " " + app.getString(R.string.field_empty)));
		// Each of the four wrong passwords gets the log-in error and an empty password field.
		for (int i = 0; i < 4; i++) {
			AlertDialog error = logIn(li, email, "wrong" + PASSWORD);
			assertEquals(app.getString(R.string.log_in_error_message), message(error));
			assertEquals("", li.et_password.getText().toString());
		}
		li.et_password.setText(PASSWORD);
		// The fifth request is refused with the limit message even though the password is correct,
		// and closing that dialog cancels the screen.
		li.bt_logIn.performClick();
		AlertDialog limit = latest();
		assertEquals(app.getString(R.string.limit_requests_error_message), message(limit));
		click(limit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(li.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(li).getResultCode());
	}

	@Test
	public void restoreThenChangePasswordThenLogInWithTheNewOne() throws Exception {
		String email = signUpNew();
		LogInActivity li = Robolectric.setupActivity(LogInActivity.class);
		li.et_email.setText("not an email");
		// A malformed email is caught on the screen itself, before the restore screen is started.
		li.tv_forgetPassword.performClick();
		assertEquals(app.getString(R.string.email) + " " + app.getString(R.string.invalid_email), message(latest()));
		li.et_email.setText(email);
		li.tv_forgetPassword.performClick();
		Intent restore = shadowOf(li).getNextStartedActivity();
		assertEquals(email, restore.getStringExtra(RestorePasswordActivity.EXTRA_EMAIL_ADDRESS));
		final RestorePasswordActivity rp = Robolectric.buildActivity(RestorePasswordActivity.class, restore).setup().get();
		// The security question is loaded from the server after the screen opens, so the test
		// waits for its text.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rp.tv_securityQuestion.getText().length() > 0;
			}
		});
		// Question 0 is expected because sign-up never changed the question spinner; "Blue" is the
		// answer that fill sets.
		assertEquals(app.getResources().getStringArray(R.array.user_sign_in_security_questions)[0], rp.tv_securityQuestion.getText().toString());
		rp.et_securityAnswer.setText("Red");
		assertEquals("Wrong answer to the security question.", message(clickAndWait(rp.bt_restorePassword)));
		// A wrong answer clears the answer field.
		assertEquals("", rp.et_securityAnswer.getText().toString());
		rp.et_securityAnswer.setText("Blue");
		click(clickAndWait(rp.bt_restorePassword), DialogInterface.BUTTON_POSITIVE);
		Intent change = shadowOf(rp).getNextStartedActivityForResult().intent;
		assertEquals(PASSWORD, change.getStringExtra(ChangePasswordActivity.EXTRA_OLD_PASSWORD));
		ChangePasswordActivity cp = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
		// The old password comes in the intent, so its field is hidden.
		assertEquals(View.GONE, cp.et_oldPassword.getVisibility());
		String newPassword = "k7Lm2pQr9sT4vW8xY3zA6bC1d";
		cp.et_currentPassword.setText(newPassword);
		cp.et_confirmPassword.setText(newPassword);
		AlertDialog changed = clickAndWait(cp.bt_changePassword);
		assertEquals(app.getString(R.string.change_password_succeeded_message), message(changed));
		click(changed, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(cp).getResultCode());
		assertEquals(newPassword, new UserMemory(app).getUser().getCurrentPassword());

		li = Robolectric.setupActivity(LogInActivity.class);
		// Once the password is changed, the old one no longer logs in and the new one does.
		assertEquals(app.getString(R.string.log_in_error_message), message(logIn(li, email, PASSWORD)));
		assertEquals(app.getString(R.string.log_in_succeeded_message), message(logIn(li, email, newPassword)));
	}

	@Test
	public void restoreForAnUnknownEmailShowsTheErrorAndCloses() throws Exception {
		Intent intent = new RestorePasswordIntent(app);
		intent.putExtra(RestorePasswordActivity.EXTRA_EMAIL_ADDRESS, newEmail());
		RestorePasswordActivity rp = Robolectric.buildActivity(RestorePasswordActivity.class, intent).setup().get();
		// Nothing is clicked here: the restore screen asks about the unknown email on its own when
		// it opens, and the test waits for the error dialog.
		AlertDialog error = clickAndWait(null);
		assertEquals("There is no user with this email address.", message(error));
		click(error, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(rp).getResultCode());
	}

	@Test
	public void accountSettingsGreetResendChangePasswordAndLogOut() throws Exception {
		String email = signUpNew();
		final AccountSettingsActivity as = Robolectric.setupActivity(AccountSettingsActivity.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return as.tv_userNameMessage.getVisibility() == View.VISIBLE;
			}
		});
		// The greeting uses the name "Dan" that fill enters at sign-up.
		assertEquals(app.getString(R.string.hello) + " Dan", as.tv_userNameMessage.getText().toString());
		assertEquals(email, as.tv_email.getText().toString());
		assertEquals(View.VISIBLE, as.tv_emailNotVerified.getVisibility());
		AlertDialog sent = clickAndWait(as.bt_sendVerificationEmail);
		assertTrue(message(sent).endsWith(" " + email));
		// A new account's email is not verified. Once the verification email is sent, the button
		// is disabled.
		assertFalse(as.bt_sendVerificationEmail.isEnabled());

		as.bt_changePassword.performClick();
		Intent change = shadowOf(as).getNextStartedActivity();
		ChangePasswordActivity cp = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
		// When change password is opened from account settings, no old password is passed in, so
		// the field for it is shown.
		assertEquals(View.VISIBLE, cp.et_oldPassword.getVisibility());
		cp.et_oldPassword.setText("wrong" + PASSWORD);
		cp.et_currentPassword.setText("n3wPass9");
		cp.et_confirmPassword.setText("n3wPass9");
		assertEquals("Wrong password.", message(clickAndWait(cp.bt_changePassword)));
		assertFalse(cp.isFinishing());

		as.bt_logOut.performClick();
		// Confirming log-out finishes the screen and clears the stored user, so the stored email
		// becomes null.
		click(latest(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(as.isFinishing());
		UserMemory memory = new UserMemory(app);
		assertFalse(memory.isRegistered());
		assertNull(memory.getUser().getEmailAddress());
	}

	@Test
	public void addUserReplyWithoutAnIdIsAnError() throws Exception {
		MainActivity host = Robolectric.setupActivity(MainActivity.class);
		final Object[] got = new Object[1];
		AddUserTask task = new AddUserTask(host);
		task.setOnAddUserListener(new AddUserTask.OnAddUserListener() {
			@Override
			public void onUserAddedSuccessfully(User user) {
				got[0] = user;
			}

			@Override
			public void onError(ErrorResult errorResult) {
				got[0] = errorResult;
			}
		});
		// A reply whose result is "ok" but which has no user id is handed to the task directly;
		// the task reports a connection error to the listener and also in a dialog.
		task.onResultCompleted(new JSONObject("{\"result\":\"ok\"}"));
		assertEquals(app.getString(R.string.error_connection), ((ErrorResult) got[0]).getErrorMessage());
		assertEquals(app.getString(R.string.error_connection), message(latest()));
	}

	@Test
	public void checkConnectionReportsOk() throws Exception {
		MainActivity host = Robolectric.setupActivity(MainActivity.class);
		final boolean[] ok = new boolean[1];
		CheckConnectionTask task = new CheckConnectionTask(host);
		task.setOnGetResultListener(new CheckConnectionTask.OnGetResultListener() {
			@Override
			public void onResultOk() {
				ok[0] = true;
			}

			@Override
			public void onError(ErrorResult errorResult) {
			}
		});
		task.sendRequest();
		// The test fails if onResultOk is not called within 10 s.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ok[0];
			}
		});
	}

	/** Signs a new user up through the sign-up screen; the user is then stored as connected. */
	private String signUpNew() throws Exception {
		// Each new user gets a fresh email, so sign-up never meets a taken address.
		String email = newEmail();
		SignInActivity si = Robolectric.setupActivity(SignInActivity.class);
		click(signUp(si, email, PASSWORD, PASSWORD), DialogInterface.BUTTON_POSITIVE);
		assertNotNull(new UserMemory(app).getUser().getEmailAddress());
		return email;
	}

	private static void fill(SignInActivity si, String email, String password, String confirm) {
		si.et_name.setText("Dan");
		si.et_email.setText(email);
		si.et_password.setText(password);
		si.et_confirmPassword.setText(confirm);
		si.et_securityAnswer.setText("Blue");
	}

	private static String newEmail() {
		return "user" + (++emails) + "." + System.nanoTime() + "@example.com";
	}

	/** Fills the sign-up form, accepts the terms, sends it and returns the dialog that follows. */
	private AlertDialog signUp(SignInActivity si, String email, String password, String confirm) throws Exception {
		fill(si, email, password, confirm);
		// The terms box starts unchecked, so the button is disabled until the box is checked.
		assertFalse(si.bt_signIn.isEnabled());
		si.cb_acceptTerms.setChecked(true);
		assertTrue(si.bt_signIn.isEnabled());
		return clickAndWait(si.bt_signIn);
	}

	private AlertDialog logIn(LogInActivity li, String email, String password) throws Exception {
		li.et_email.setText(email);
		li.et_password.setText(password);
		return clickAndWait(li.bt_logIn);
	}

	/** Clicks (if given) and waits for the next dialog with a message: the answer's (progress has none). */
	private static AlertDialog clickAndWait(View button) throws Exception {
		if (button != null) {
			button.performClick();
		}
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View message = latest().findViewById(android.R.id.message);
				return message != null && message.getVisibility() == View.VISIBLE;
			}
		});
		return latest();
	}

	/**
	 * Runs the looper before each check so that posted callbacks run, then sleeps 10 ms so
	 * background work can go on. After 10 s it fails with "no answer in time".
	 */
	private static void waitUntil(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			assertTrue("no answer in time", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	private static AlertDialog latest() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * The looper runs after the click so that the button's handler, such as finishing the screen,
	 * takes effect before the caller's asserts.
	 */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}
}
