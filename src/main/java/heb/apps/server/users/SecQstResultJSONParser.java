/*
 * Reads the "securityQuestion" string from a server reply into a SecQstResultData; on any
 * exception it prints the stack trace and returns the object without a question set.
 */
package heb.apps.server.users;

import org.json.JSONObject;

public class SecQstResultJSONParser {

	public static SecQstResultData parseSecQstResultData(JSONObject JSONObj) {
		SecQstResultData secQstResultData = new SecQstResultData();
		try {
			String securityQuestion = JSONObj.getString("securityQuestion");
			secQstResultData.setSecurityQuestion(securityQuestion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return secQstResultData;
	}
	
}
