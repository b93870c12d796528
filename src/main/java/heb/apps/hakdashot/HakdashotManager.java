/*
 * Coordinates hakdashot for one activity: downloading and caching the list file, reading it for
 * callers, offering purchase plans, running the billing purchase and submitting the follow-up
 * form. Call initilaze first, since it refreshes a stale list file and sets up billing. Purchases
 * run showBillingHakdashotDialog, downloadHakdashotPlans, showHakdashotPlansDialog, then
 * launchPurchaseFlow, which opens the form activity on success. Fields carry state between steps:
 * the billing request code and the selected plan index are set in one call and read by later click
 * callbacks.
 */
package heb.apps.hakdashot;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.util.Log;

import heb.apps.billing.manager.BillingManager;

import java.io.File;
import java.util.ArrayList;

public class HakdashotManager {
	
	
	private static final String TAG = "HakdashotManager";
	
	public static final String DOMAIN =  "http://server.example/hebrew-apps/hakdashot/";
	public static final String DOMAIN_FILE_GET_HAKDASHOT =  "get_hakdashot_xml.php";
	public static final String DOMAIN_FILE_HAKDASHOT_PLANS =  "hakdashot_plans.xml";
	public static final String DOMAIN_FILE_REQUEST_HAKDASHA =  "request_hakdasha.php";
	
	private static final String HAKDASHOT_DIR =  "hakdashot";
	private static final String HAKDASHOT_FILE =  "hakdashot.txt";
	private static final String HAKDASHOT_PLANS_CACHE_FILE =  "hakdashot_plans.xml";
	
	/**
	 * 1000*60*60*24*3 = 259,200,000 fits in an int, so the product does not overflow before it is
	 * widened to long.
	 */
	private static final long TIME_RELOAD_HAKDASHOT = 1000 * 60 * 60 * 24 * 3; // 3 days in milliseconds
	
	/**
	 * Index into the plans list shown by showHakdashotPlansDialog; it is reset to 0 there and
	 * updated on each radio click.
	 */
	private int selectedHakdashotItem;
	/**
	 * Stored by showBillingHakdashotDialog and read only later, when the purchase flow launches.
	 */
	private int billingRequestCode;
	/**
	 * Becomes true once a list has been delivered to the listener, after which
	 * requestLoadHakdashot stops reading the file.
	 */
	private boolean hakdashotAreLoaded;
	
	public interface OnLoadHakdashot{
		public void onLoadHakdashot(ArrayList<String> hakdashot);
	}
	
	public interface OnFinish{
		public void onFinish();
	}
	
	/**
	 * Listener registered by requestLoadHakdashot; a download that finishes later delivers its
	 * list here if one is set.
	 */
	private OnLoadHakdashot olh = null;
	
	private BillingManager bm = null;
	private Activity activity = null;
	
	
	public HakdashotManager(final Activity activity, String base64EncodedPublicKey) {
	
		this.activity = activity;
		bm = new BillingManager(activity, base64EncodedPublicKey);
	}
	
	public void initilaze(){
		hakdashotAreLoaded = false;
		
		File hcf = getHakdashotFile();
		// For a missing file lastModified gives 0, so the check passes and a download starts;
		// otherwise it reloads only three days after the last write.
		if(System.currentTimeMillis() > (hcf.lastModified() + TIME_RELOAD_HAKDASHOT)){
			downloadHakdashot();
		}
		
		bm.setup();
	}
	
	public void showBillingHakdashotDialog(int billingRequestCode){
		
		this.billingRequestCode = billingRequestCode;
		
		downloadHakdashotPlans();
	}
	
	private void downloadHakdashotPlans(){
		
		File hpFile = getHakdashotPlansCacheFile();
		DownloadFileTask dft = new DownloadFileTask();
		
		dft.startDownloadFileWithDialog(activity, activity.getString(R.string.load),
				DOMAIN+DOMAIN_FILE_HAKDASHOT_PLANS, hpFile, new DownloadFileTask.RequestListener() {

					@Override
					public void onDownloadComplete(File file) {

						Log.v(TAG, "download HakdashotPlans completed");

						HakdashotPlansXmlParser hpxp = new HakdashotPlansXmlParser(file);
						ArrayList<HakdashaPlan> hakdashotPlans = hpxp.getHakdashotPlans();

						// An empty or unreadable plans file shows the error dialog instead of an
						// empty choice list.
						if(hakdashotPlans != null && hakdashotPlans.size() > 0){

							showHakdashotPlansDialog(hakdashotPlans);

						}else{

							Log.e(TAG, "can\'t read " + DOMAIN_FILE_HAKDASHOT_PLANS);
							showErrorDialog();
						}
					}

					@Override
					public void onError(String errorMessage) {

						Log.e(TAG, "error: " + errorMessage);
						showErrorDialog();
					}
				});
	}
	
	public void showHakdashotPlansDialog(final ArrayList<HakdashaPlan> hakdashotPlans){
		
		// Row i shows the name of plan i, then its price in parentheses, so a row index maps
		// directly to an index in hakdashotPlans.
		CharSequence[] items = new CharSequence[hakdashotPlans.size()];
		for(int i=0; i<items.length; i++){

			HakdashaPlan hp = hakdashotPlans.get(i);

			String text = hp.getName() + " (" + hp.getPrice() + ")";

			items[i] = new SpannableString(text);
		}

		// Reset so that each new dialog starts with the first plan checked, matching the checked
		// item passed below.
		selectedHakdashotItem = 0;

		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(R.string.add_hakdasha);

		dialog.setSingleChoiceItems(items, selectedHakdashotItem, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				selectedHakdashotItem = which;
			}
		});

		dialog.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Uses the last radio click, or 0 if the user pressed next without choosing.
				HakdashaPlan hp = hakdashotPlans.get(selectedHakdashotItem);
				final String sku = hp.getSku();

				bm.launchPurchaseFlow(activity, sku, billingRequestCode,
						new BillingManager.BillingListener() {

					@Override
					public void onPurchaseSuccess() {
						Log.v(TAG, "Purchase Success!");

						// The purchased sku is passed to the form activity as the "sku" extra.
						Intent i = new Intent(activity, HakdashaFormActivity.class);
						i.putExtra("sku", sku);
						activity.startActivity(i);

					}

					@Override
					public void onError(String errorMessage) {

						Log.e(TAG, "error: " + errorMessage);
					}
				});
			}
		});

		dialog.setNegativeButton(android.R.string.cancel, null);

		dialog.create().show();
	}
	
	public void requestLoadHakdashot(OnLoadHakdashot olh){
		this.olh = olh;
		
		// Once loaded, later calls only replace the listener and are not answered from the file
		// again.
		if(!hakdashotAreLoaded){
			
			File file = getHakdashotFile();
			if(file.exists()){
				HakdashotXmlParser hxp = new HakdashotXmlParser(file);
				ArrayList<String> hakdashot = hxp.getHakdashot();
				olh.onLoadHakdashot(hakdashot);
				hakdashotAreLoaded = true;
				
			}else{
				// The listener stays registered, so it still receives the list if
				// downloadHakdashot completes later.
				Log.e(TAG, "Can't load Hakdashot. Hakdashot file don't exit");
			}
		}
	}
	
	private void downloadHakdashot(){
		
		Log.v(TAG, "start download Hakdashot");
		
		final File hcf = getHakdashotFile();
		DownloadFileTask dft = new DownloadFileTask();
		dft.startDownloadFile(DOMAIN+DOMAIN_FILE_GET_HAKDASHOT, hcf, new DownloadFileTask.RequestListener() {
			
			@Override
			public void onDownloadComplete(File file) {
				
				Log.v(TAG, "download Hakdashot completed");
				
				HakdashotXmlParser hxp = new HakdashotXmlParser(file);
				ArrayList<String> hakdashot = hxp.getHakdashot();
				
				
				if(hakdashot != null && hakdashot.size() > 0){
					
					// With no listener yet, the downloaded file stays on disk for a later
					// requestLoadHakdashot to read.
					if(olh != null){
						olh.onLoadHakdashot(hakdashot);
						hakdashotAreLoaded = true;
					}
					
				}else{
					Log.e(TAG, "can't read hakdashot.xml");
					// Deleting the unreadable file makes lastModified 0, so the next initilaze
					// downloads again.
					file.delete();
					
				}
				

			}
			
			@Override
			public void onError(String errorMessage) {
				Log.e(TAG, "error: " + errorMessage);
				
			}
		});
	}
	
	public void sendRequestHakdashaForm(String phpRequestData, final OnFinish onFinish){

		// phpRequestData is appended as is, right after the script name, so the caller supplies
		// any query prefix and encoding.
		String urlSpec = DOMAIN + DOMAIN_FILE_REQUEST_HAKDASHA + phpRequestData;

		PhpRequestTask prt = new PhpRequestTask();
		prt.startPhpRequestWithDialog(activity,
				activity.getString(R.string.sending_form), urlSpec, new PhpRequestTask.RequestListener() {

					@Override
					public void onRequestComplete(String result) {

						Log.v(TAG, "request Hakdasha result is: "+ result);

						// Success is recognised only by this marker text in the response body; any
						// other reply shows the error dialog.
						if(result.contains("Hakdashot result = true")){

							AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
							dialog.setTitle(R.string.form_complete_title);
							dialog.setMessage(R.string.form_complete_message);
							dialog.setIcon(R.drawable.ic_action_tick);
							
							// onFinish runs when the success dialog is dismissed, including
							// through OK, not when the request itself ends.
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								
								@Override
								public void onDismiss(DialogInterface dialog) {
									
									onFinish.onFinish();
								}
							});
							
							dialog.setPositiveButton(android.R.string.ok, null);
							dialog.create().show();

						}else{

							showErrorDialog();
						}

					}

					@Override
					public void onError(String errorMessage) {

						Log.e(TAG, "error: " + errorMessage);

						showErrorDialog();
					}
				});
	}

	public void showHakdashotDialog(int billingRequestCode){
		
		HakdashotDialog hd = new HakdashotDialog(activity, this, billingRequestCode);
		hd.create().show();
	}
	
	public BillingManager getBillingManager() {
		return bm;
	}
	
	public void showErrorDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(R.string.error);
		dialog.setMessage(R.string.error_connection);
		dialog.setIcon(R.drawable.ic_action_cancel);
		dialog.setNegativeButton(android.R.string.ok, null);

		dialog.create().show();
	}
	
	public File getHakdashotPlansCacheFile(){
		File file = new File(activity.getCacheDir() + "/" + HAKDASHOT_PLANS_CACHE_FILE);
		
		return file;
	}
	
	public File getHakdashotFile(){
		
		File dir = getHakdashotDir();
		
		File hakdashotFile = new File(dir, HAKDASHOT_FILE);
		
		return hakdashotFile;
	}
	
	public File getHakdashotDir(){
		
		// getDir creates the private directory if it does not exist yet, so the list file's parent
		// is present.
		File dir = activity.getDir(HAKDASHOT_DIR, Context.MODE_PRIVATE);
		
		return dir;
	}
	
	
	/**
	 * Opens the form with a fixed test sku and skips billing entirely.
	 */
	public void startTestHFActivity(){
		Intent i = new Intent(activity, HakdashaFormActivity.class);
		i.putExtra("sku", "test_sku");
		activity.startActivity(i);
	}
	
}
