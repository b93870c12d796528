package heb.apps.server.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import heb.apps.server.billing.util.IabHelper;
import heb.apps.server.billing.util.IabResult;
import heb.apps.server.billing.util.Inventory;
import heb.apps.server.billing.util.Purchase;

/**
 * Runs one purchase at a time: launch the flow, query the inventory, then consume the bought SKU
 * so it can be bought again. The outcome goes to the listener given at launch.
 */
public class BillingManager {

	private IabHelper iabHelper;
	private String itemSku;
	
	private BillingListener bl;
	
	public static interface BillingListener {
		public void onPurchaseSuccess(Purchase purchase);
		public void onError(String errorMsg);
	}
	
	public BillingManager(Context c, String base64EncodedPublicKey) {
		iabHelper = new IabHelper(c, base64EncodedPublicKey);
	}
	
	// Start the setup process
	public void setup() {
		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
			}
		});
	}
	
	// Launch the purchase flow
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, BillingListener bl) {
		
		// The purchase, inventory and consume callbacks all read these two fields. A second launch
		// before the first finishes replaces both values.
		itemSku = sku;
		this.bl = bl;
		
		try {
			iabHelper.launchPurchaseFlow(act, sku, requestCode, mPurchaseFinishedListener);
		} catch (Exception e) {
			bl.onError("can't launch purchase flow");
		}
		
	}
	
	// When a purchase is finished, you can check if the purchase was successful, and if so, give the user the item they purchased.
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// A successful purchase goes on to consumption only if its SKU matches the latest launch.
		// A success for another SKU never reaches the listener.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				bl.onError("Purchase failure");
			} else if (purchase.getSku().equals(itemSku)) {
				consumeItem(); // If the purchase was successful, we can immediately "consume" our item
			}
		}
	};
	
	private IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			if (result.isFailure()) {
				bl.onError("received inventory failure");
			} else {
				// Consumes the inventory's purchase for the launched SKU. The listener hears of
				// success only after consumption succeeds.
				iabHelper.consumeAsync(inventory.getPurchase(itemSku), mConsumeFinishedListener);
			}
		}
	};
	
	// Called when consumption is complete
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			
			if (result.isSuccess()) {
				bl.onPurchaseSuccess(purchase);
			} else {
				bl.onError("consume not success");
			}
			
		}
	};
	
	/**
	 * Must be fed the activity's onActivityResult so the helper can finish the purchase flow.
	 * Returns whether the helper handled the request.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return iabHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	public void dispose() {
		// Failures while disposing are only logged.
		try {
			iabHelper.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// The item has been purchased, but we have to "consume" the item given out, so it can be purchased again.
	private void consumeItem() {
	    iabHelper.queryInventoryAsync(mReceivedInventoryListener);
	}
	
}
