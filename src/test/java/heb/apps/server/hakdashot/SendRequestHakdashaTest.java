/*
 * Fills in and sends the dedication request form of SendRequestHakdashaActivity, with the shared
 * HebAppsServerStub as the server. setUp opens the form with an order number and a SKU in its
 * intent. One test sends a valid form, waits for the progress dialog to be replaced, checks the
 * fields the stub received, and closes the screen from the success dialog. The other test checks
 * that invalid fields are all listed in one error dialog and that nothing is sent.
 */
package heb.apps.server.hakdashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import heb.apps.language.LangManager;
import heb.apps.server.stub.HebAppsServerStub;
import heb.apps.support.R;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The dedication request form, sent to the HebApps server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class SendRequestHakdashaTest {
	private HebAppsServerStub stub;
	private Application app;
	private SendRequestHakdashaActivity a;

	@Before
	public void setUp() throws Exception {
		// The stub is shared, so requests from other tests stay in its list; each test counts the
		// requests before sending and compares against that count.
		stub = HebAppsServerStub.shared();
		app = RuntimeEnvironment.getApplication();
		new LangManager(app).initLang(); // as MainActivity does at start
		SendRequestHakdashaIntent intent = new SendRequestHakdashaIntent(app);
		intent.putExtraOrderNumber("GPA.1234-5678");
		intent.putExtraSku("hakdasha_week");
		a = Robolectric.buildActivity(SendRequestHakdashaActivity.class, intent).setup().get();
	}

	@Test
	public void validFormIsSentAndTheSuccessDialogClosesTheScreen() throws Exception {
		a.sp_hakdashotType.setSelection(1);
		a.sp_boyGirl.setSelection(1);
		assertEquals("For the recovery of", a.sp_hakdashotType.getSelectedItem().toString());
		a.et_firstName.setText("Sarah");
		a.et_lastName.setText("Rivka");
		a.et_email.setText("sarah.levi@example.com");
		a.et_note.setText("Thank you");
		// Only requests after this count belong to this send.
		int sent = stub.getHakdashaRequests().size();

		a.bt_sendForm.performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// The send runs while a progress dialog is shown; the loop waits up to 10 s for a newer
		// dialog to replace it, running the looper every 10 ms.
		long end = System.currentTimeMillis() + 10000;
		while (ShadowDialog.getLatestDialog() == progress && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		List<Map<String, String>> requests = stub.getHakdashaRequests();
		assertEquals(sent + 1, requests.size());
		Map<String, String> got = requests.get(sent);
		// The dedication text is built from the chosen type, the first name, a word picked by the
		// boy/girl choice, and the last name.
		assertEquals("\u05DC\u05E8\u05E4\u05D5\u05D0\u05EA Sarah \u05D1\u05EA Rivka", got.get("hakdasha_text"));
		// The order number and SKU from the intent, the app's package and the language code are
		// sent together with the fields typed into the form.
		assertEquals("GPA.1234-5678 hakdasha_week sarah.levi@example.com com.soldavex.selichotNew Thank you en",
				got.get("order_number") + " " + got.get("sku") + " " + got.get("email") + " "
						+ got.get("app_package") + " " + got.get("note") + " " + got.get("lang"));

		AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.form_complete_message), message(done));
		assertFalse(a.isFinishing());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void invalidFormListsEachFaultAndSendsNothing() {
		// A name of only spaces counts as empty. The email's local part is in Hebrew letters, and
		// the test expects the email to be rejected.
		a.et_firstName.setText("   ");
		a.et_lastName.setText("Rivka");
		a.et_email.setText("\u05E9\u05E8\u05D4@example.com");
		int sent = stub.getHakdashaRequests().size();

		a.bt_sendForm.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		// Each faulty field gets one line: a bullet, the field name, its error and a newline,
		// after the invalid_data title and a blank line.
		assertEquals(app.getString(R.string.invalid_data) + "\n\n"
				+ "\u2022 " + app.getString(R.string.name) + " " + app.getString(R.string.invalid_name) + "\n"
				+ "\u2022 " + app.getString(R.string.email) + " " + app.getString(R.string.invalid_email) + "\n",
				message(error));
		assertEquals(sent, stub.getHakdashaRequests().size());

		// back stays on the form until it is sent
		a.onBackPressed();
		assertFalse(a.isFinishing());
	}

	private static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}
}
