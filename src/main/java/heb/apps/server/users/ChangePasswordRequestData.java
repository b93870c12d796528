/*
 * Bean for a change password request, holding the email, the old and the new password, and a flag
 * for keeping the password. The three strings stay null until their setters run.
 */
package heb.apps.server.users;

/**
 * The data that is sent in a change password request to server. savePassword is true until set.
 */
public class ChangePasswordRequestData {
	private String email;
	private String oldPassword;
	private String newPassword;
	/**
	 * The constructor sets this to true, unlike Java's false default for a boolean field.
	 */
	private boolean savePassword;

	public ChangePasswordRequestData() {
		email = null;
		oldPassword = null;
		newPassword = null;
		savePassword = true;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public boolean isSavePassword() {
		return savePassword;
	}

	public void setSavePassword(boolean savePassword) {
		this.savePassword = savePassword;
	}
}
