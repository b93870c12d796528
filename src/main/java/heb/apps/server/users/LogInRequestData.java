/*
 * Bean for a log in request holding an email address, a password and an app package. Each stays
 * null until its setter is called, and no value is checked.
 */
package heb.apps.server.users;

/**
 * The data that is sent in a user log in request to server.
 * 
 */
public class LogInRequestData {
	private String emailAddress;
	private String password;
	private String appPackage;

	/**
	 * Sets each field to null explicitly, the same value reference fields get by default.
	 */
	public LogInRequestData() {
		emailAddress = null;
		password = null;
		appPackage = null;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}
}
