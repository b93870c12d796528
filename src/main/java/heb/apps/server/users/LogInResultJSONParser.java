package heb.apps.server.users;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class to parse log in result from JSON object.
 *
 */
public class LogInResultJSONParser {

	public static LogInResultData parseLogInResult(JSONObject JSONObj) {
		LogInResultData logInResultData = new LogInResultData();
		try {
			// get the "containsPassword" value
			boolean containsPassword = JSONObj.getBoolean("containsPassword");
			logInResultData.setContainsPassword(containsPassword);
			try {
				// get the user id value
				int userId = JSONObj.getInt("userId");
				logInResultData.setUserId(userId);
			} catch (JSONException e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A reply without the log in result is no answer: null, not wrong details.
			logInResultData = null;
		}
		return logInResultData;
	}

}
