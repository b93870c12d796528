package heb.apps.server.users;

/**
 * The data that is sent in a security question request to server.
 */
public class SecQstRequestData {
	private String emailAddress;

	public SecQstRequestData(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getEmailAddress() {
		return emailAddress;
	}
}
