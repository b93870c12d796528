/*
 * Holds the server's log-in reply: whether the email and password were accepted, which LogInTask
 * treats as success, and the user id.
 */
package heb.apps.server.users;

/**
 * The data that returns when send user log in request to server.
 * 
 */
public class LogInResultData {
	private boolean containsPassword;
	private int userId;

	/**
	 * The id -1 marks that no id was received. LogInResultJSONParser leaves it as -1 when the
	 * reply has no userId.
	 */
	public LogInResultData() {
		containsPassword = false;
		setUserId(-1);
	}

	public LogInResultData(boolean containsPassword, int userId) {
		this.containsPassword = containsPassword;
		setUserId(userId);
	}

	public boolean isContainsPassword() {
		return containsPassword;
	}

	public void setContainsPassword(boolean containsPassword) {
		this.containsPassword = containsPassword;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "LogInResultData [containsPassword=" + containsPassword
				+ ", userId=" + userId + "]";
	}
}
