/*
 * Reads the donation catalog from the raw purchase_items XML resource into PurchaseItem objects.
 * The constructor parses the whole document once. getPurchaseItems then walks every item element
 * and copies its sku, name, price, iso-code and symbol attributes. If parsing failed, doc stays
 * null and getPurchaseItems returns null instead of a list.
 */
package heb.apps.server.donate;

import android.content.Context;

import heb.apps.support.R;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PurchaseItemsXmlParser {
	
	private Document doc = null;
	
	// xml tags and attributes
	private static final String PURCHASE_TAG_NAME = "item";
	
	private static final String ATTRIBUTE_SKU = "sku";
	private static final String ATTRIBUTE_NAME = "name";
	private static final String ATTRIBUTE_PRICE = "price";
	private static final String ATTRIBUTE_ISO_CODE = "iso-code";
	private static final String ATTRIBUTE_SYMBOL = "symbol";
	
	public PurchaseItemsXmlParser(Context c) {
		try {
			InputStream is = c.getResources().openRawResource(R.raw.purchase_items);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// setFeature throws ParserConfigurationException when the parser lacks this feature,
			// and the catch then turns off entity reference expansion instead.
			try {
				// block DTDs and external entities
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
				factory.setExpandEntityReferences(false);
			}
			doc = factory.newDocumentBuilder().parse(is);
		} catch (Exception e) {
			// Any open or parse error is only printed, leaving doc null.
			e.printStackTrace();
		}
	}
	
	public ArrayList<PurchaseItem> getPurchaseItems() {
		
		if (doc == null) {
			return null;
		}
		
		ArrayList<PurchaseItem> purchaseItems = new ArrayList<PurchaseItem>();
		
		// Matches item elements at any depth in document order, so this order is the list order
		// DonatePricesDialog shows.
		NodeList itemNodeList = doc.getElementsByTagName(PURCHASE_TAG_NAME);
		for (int i = 0; i < itemNodeList.getLength(); i++) {
			// The cast holds because getElementsByTagName returns only element nodes.
			Element itemElement = (Element) itemNodeList.item(i);
			PurchaseItem purchaseItem = new PurchaseItem();
			
			String name = itemElement.getAttribute(ATTRIBUTE_NAME);
			purchaseItem.setName(name);
			
			String sku = itemElement.getAttribute(ATTRIBUTE_SKU);
			purchaseItem.setSku(sku);
			
			String price = itemElement.getAttribute(ATTRIBUTE_PRICE);
			purchaseItem.setPrice(price);
			
			String isoCode = itemElement.getAttribute(ATTRIBUTE_ISO_CODE);
			purchaseItem.setIsoCode(isoCode);
			
			String symbol = itemElement.getAttribute(ATTRIBUTE_SYMBOL);
			purchaseItem.setSymbol(symbol);

			purchaseItems.add(purchaseItem);
		}
		
		return purchaseItems;
	}
	
}
