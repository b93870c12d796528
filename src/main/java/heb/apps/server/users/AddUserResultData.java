package heb.apps.server.users;

/**
 * The data that returns when send add user request to server. userId is -1 until set.
 */
public class AddUserResultData {
	private int userId;

	public AddUserResultData() {
		userId = -1;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
