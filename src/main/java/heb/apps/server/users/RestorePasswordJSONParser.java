/*
 * Builds a RestorePasswordResultData from the "password" field of a server reply; if reading it
 * throws, the stack trace is printed and the object is still returned without a password set.
 */
package heb.apps.server.users;

import org.json.JSONObject;

public class RestorePasswordJSONParser {

	public static RestorePasswordResultData parseRestorePasswordResultData(JSONObject JSONObj) {
		RestorePasswordResultData restorePasswordResultData = new RestorePasswordResultData();
		try {
			String password = JSONObj.getString("password");
			restorePasswordResultData.setPassword(password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return restorePasswordResultData;
	}

}
