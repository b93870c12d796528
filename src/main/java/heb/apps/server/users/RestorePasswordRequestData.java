/*
 * Mutable holder for the email address and security answer of a restore-password request; both
 * start null with the no-argument constructor. RestorePasswordActivity sets the email from the
 * intent and the answer on each send, and RestorePasswordTask reads both into the request
 * parameters.
 */
package heb.apps.server.users;

public class RestorePasswordRequestData {

	private String emailAddress;
	private String securityAnswer;

	public RestorePasswordRequestData() {
		super();
		this.emailAddress = null;
		this.securityAnswer = null;
	}

	public RestorePasswordRequestData(String emailAddress, String securityAnswer) {
		super();
		this.emailAddress = emailAddress;
		this.securityAnswer = securityAnswer;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getSecurityAnswer() {
		return securityAnswer;
	}

	public void setSecurityAnswer(String securityAnswer) {
		this.securityAnswer = securityAnswer;
	}

	@Override
	public String toString() {
		return "RestorePasswordRequestData [emailAddress=" + this.emailAddress + ", securityAnswer="
				+ this.securityAnswer + "]";
	}
}
