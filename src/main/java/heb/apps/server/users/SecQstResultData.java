package heb.apps.server.users;

/**
 * The data that returns when send security question request to server. securityQuestion is null
 * until set.
 */
public class SecQstResultData {
	private String securityQuestion;

	public SecQstResultData() {
		securityQuestion = null;
	}

	public String getSecurityQuestion() {
		return securityQuestion;
	}

	public void setSecurityQuestion(String securityQuestion) {
		this.securityQuestion = securityQuestion;
	}
}
