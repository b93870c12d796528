package heb.apps.server.users;

/**
 * The data that returns when send restore password request to server. password is null until set.
 */
public class RestorePasswordResultData {
	private String password;

	public RestorePasswordResultData() {
		password = null;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
