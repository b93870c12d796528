/*
 * An Intent that opens SendRequestHakdashaActivity, or a subclass of it, with helpers that store
 * the SKU and order number under the keys the activity reads back in onCreate.
 */
package heb.apps.server.hakdashot;

import android.content.Context;
import android.content.Intent;

public class SendRequestHakdashaIntent extends Intent {
	
	public SendRequestHakdashaIntent(Context packageContext) {
		super(packageContext, SendRequestHakdashaActivity.class);
	}
	
	public SendRequestHakdashaIntent(Context packageContext, Class<? extends SendRequestHakdashaActivity> cls) {
		super(packageContext, cls);
	}

	public void putExtraSku(String sku) {
		putExtra(SendRequestHakdashaActivity.EXTRA_SKU, sku);
	}
	
	public void putExtraOrderNumber(String orderNumber) {
		putExtra(SendRequestHakdashaActivity.EXTRA_ORDER_NUMBER, orderNumber);
	}
}
