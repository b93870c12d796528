/*
 * Lists the donation amounts read by PurchaseItemsXmlParser and, on Next, starts a purchase for
 * the chosen item's SKU.
 */
package heb.apps.server.donate;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import heb.apps.support.R;

import java.util.ArrayList;

public class DonatePricesDialog extends AlertDialog.Builder {
	
	/**
	 * Index into pis. It starts at 0 to match the pre-checked first item.
	 */
	private int selectedPrice;
	
	public DonatePricesDialog(final DonateManager dm, final DonateOptionsDialog.DonateOptions donateOption) {
		super(dm.getActivity());
		
		setTitle(R.string.donate_prices);
		
		PurchaseItemsXmlParser pixp = new PurchaseItemsXmlParser(getContext());
		final ArrayList<PurchaseItem> pis = pixp.getPurchaseItems();
		String[] values = new String[pis.size()];
		for (int i = 0; i < pis.size(); i++) {
			PurchaseItem pi = pis.get(i);
			// Each label is the price followed by the symbol, so "5" and "$" give "5$".
			values[i] = pi.getPrice() + pi.getSymbol();
		}
		setSingleChoiceItems(values, 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				selectedPrice = which;
			}
		});
		
		setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				// Only GOOGLE_PLAY starts a purchase; any other option closes the dialog without
				// doing anything.
				if (donateOption == DonateOptionsDialog.DonateOptions.GOOGLE_PLAY) {
					PurchaseItem pi = pis.get(selectedPrice);
					String sku = pi.getSku();
					dm.launchPurchaseFlow(sku);
				}
				
			} });
		
		setNegativeButton(android.R.string.cancel, null);
	}
	
}
