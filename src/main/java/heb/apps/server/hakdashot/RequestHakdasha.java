/*
 * Plain bean for a dedication request. Every field starts null and is filled only through its
 * setter, with no constructor arguments and no checks on the values.
 */
package heb.apps.server.hakdashot;

/**
 * The details of one dedication request: the order it was bought with and what to dedicate.
 */
public class RequestHakdasha {

	private String orderNumber;
	private String sku;
	/**
	 * The text to dedicate, kept exactly as given, with no length or content check.
	 */
	private String hakdashaText;
	private String appPackage;
	private String emailAddress;
	/**
	 * Free text sent along with the request; null when never set.
	 */
	private String note;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getHakdashaText() {
		return hakdashaText;
	}

	public void setHakdashaText(String hakdashaText) {
		this.hakdashaText = hakdashaText;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
