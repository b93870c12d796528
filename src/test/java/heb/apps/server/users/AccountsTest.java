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
	private static final String PASSWORD = "abc1x2y";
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
		UserManager um = new UserManager(host, 1, 2);
		um.setOnUserConnectListener(new UserManager.OnUserConnectListener() {
			@Override
			public void onUserConnected(User user) {
				connected[0] = user;
			}
		});
		um.startRequestConnect("connect");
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
		um.handleActivityResult(2, Activity.RESULT_OK, null);
		assertEquals(email, connected[0].getEmailAddress());
		assertTrue(connected[0].getId() > 0);

		connected[0] = null;
		Dialog before = ShadowDialog.getLatestDialog();
		um.startRequestConnect("connect");
		assertSame(before, ShadowDialog.getLatestDialog());
		assertEquals(email, connected[0].getEmailAddress());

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
		assertFalse(memory.isRemembered());
		connected[0] = null;
		um.handleActivityResult(1, Activity.RESULT_OK, null);
		assertEquals(email, connected[0].getEmailAddress());
		assertEquals(PASSWORD, connected[0].getCurrentPassword());
	}

	private static String newEmail() {
		return "user" + (++emails) + "." + System.nanoTime() + "@example.com";
	}

	/** Fills the sign-up form, accepts the terms, sends it and returns the dialog that follows. */
	private AlertDialog signUp(SignInActivity si, String email, String password, String confirm) throws Exception {
		si.et_name.setText("Dan");
		si.et_email.setText(email);
		si.et_password.setText(password);
		si.et_confirmPassword.setText(confirm);
		si.et_securityAnswer.setText("Blue");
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

	/** Clicks and waits for the dialog shown after the progress dialog (the answer's or a check's). */
	private static AlertDialog clickAndWait(View button) throws Exception {
		button.performClick();
		final Dialog shown = ShadowDialog.getLatestDialog();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != shown;
			}
		});
		return latest();
	}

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

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}
}
