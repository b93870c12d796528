/*
 * Ties the donation dialogs to BillingManager for one Activity. The expected order is: construct,
 * setBillingRequestCodes, then init to start billing setup, then openDonateDialogs to begin the
 * flow. Forward onActivityResult through handleActivityResult, and call destroy when done. A
 * successful purchase, which BillingManager consumes before reporting, shows DonateSuccessDialog.
 */
package heb.apps.server.donate;

import android.app.Activity;
import android.content.Intent;

import heb.apps.server.billing.BillingManager;
import heb.apps.server.billing.util.Purchase;

public class DonateManager {
	
	private Activity activity;
	private BillingManager billingManager;
	
	/**
	 * Stays 0 until setBillingRequestCodes sets it; launchPurchaseFlow passes it as the request
	 * code.
	 */
	private int googlePlayRequestCode;
	
	public DonateManager(Activity activity, String base64EncodedPublicKey) {
		this.activity = activity;
		billingManager = new BillingManager(activity, base64EncodedPublicKey);
	}
	
	public void init() {
		billingManager.setup();
	}
	
	public void openDonateDialogs() {
		ExplainDonateDialog edd = new ExplainDonateDialog(this);
		edd.create().show();
	}
	
	public Activity getActivity() {
		return activity;
	}
	
	/**
	 * Call this from the Activity's onActivityResult so the billing purchase flow receives its
	 * result.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return billingManager.handleActivityResult(requestCode, resultCode, data);
	}
	
	public void setBillingRequestCodes(int googlePlay) {
		googlePlayRequestCode = googlePlay;
	}
	
	public void launchPurchaseFlow(String sku) {
		billingManager.launchPurchaseFlow(activity, sku, googlePlayRequestCode, new BillingManager.BillingListener() {
			
			@Override
			public void onPurchaseSuccess(Purchase purchase) {
				DonateSuccessDialog dsd = new DonateSuccessDialog(activity);
				dsd.create().show();
			}
			
			@Override
			public void onError(String errorMsg) {
				
			}
		});
	}
	
	/**
	 * billingManager is set to null after disposing, so the null check skips a repeated destroy.
	 */
	public void destroy() {
		if (billingManager != null) {
			billingManager.dispose();
		}
		billingManager = null;
	}
	
}
