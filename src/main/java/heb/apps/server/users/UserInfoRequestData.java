package heb.apps.server.users;

/**
 * The data that is sent in a user info request to server.
 */
public class UserInfoRequestData {
	private String email;
	private String password;

	public UserInfoRequestData(String email, String password) {
		this.email = email;
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}
}
