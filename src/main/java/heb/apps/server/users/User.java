/*
 * Plain holder of a user's account fields, with a getter and setter for each. The constructor's
 * values are the same defaults that UserMemory.getUser falls back to, so a new User and an
 * unstored one look alike.
 */
package heb.apps.server.users;

/**
 * A HebApps user. A new User has no values: null strings, id -1 and not verified.
 */
public class User {
	/**
	 * -1 stands for no id. It is also the value UserMemory reads when no id has been stored.
	 */
	private int id;
	private String name;
	private String emailAddress;
	private String currentPassword;
	/**
	 * All packages held in a single string; its format is neither built nor checked here.
	 */
	private String appPackages;
	private String securityQuestion;
	private String securityAnswer;
	/**
	 * Stays false until setVerified(true) is called.
	 */
	private boolean verified;

	public User() {
		id = -1;
		name = null;
		emailAddress = null;
		currentPassword = null;
		appPackages = null;
		securityQuestion = null;
		securityAnswer = null;
		verified = false;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getCurrentPassword() {
		return currentPassword;
	}

	public void setCurrentPassword(String currentPassword) {
		this.currentPassword = currentPassword;
	}

	public String getAppPackages() {
		return appPackages;
	}

	public void setAppPackages(String appPackages) {
		this.appPackages = appPackages;
	}

	public String getSecurityQuestion() {
		return securityQuestion;
	}

	public void setSecurityQuestion(String securityQuestion) {
		this.securityQuestion = securityQuestion;
	}

	public String getSecurityAnswer() {
		return securityAnswer;
	}

	public void setSecurityAnswer(String securityAnswer) {
		this.securityAnswer = securityAnswer;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}
}
