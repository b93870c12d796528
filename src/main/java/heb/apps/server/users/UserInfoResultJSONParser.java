/*
 * Turns the server's user-info JSON reply into a UserInfoResultData, reading each field from a
 * nested userInfo object.
 */
package heb.apps.server.users;

import org.json.JSONObject;

public class UserInfoResultJSONParser {
    public static UserInfoResultData parseUserInfoResultData(JSONObject JSONObj) {
        UserInfoResultData userInfoResultData = null;

        try {
            JSONObject userInfoJSONObj = JSONObj.getJSONObject("userInfo");
            String name = userInfoJSONObj.getString("name");
            String appsPackages = userInfoJSONObj.getString("appsPackages");
            String securityQuestion = userInfoJSONObj.getString("securityQuestion");
            // verified is true only when the server sends the string "0"; any other value gives
            // false.
            boolean verified = userInfoJSONObj.getString("verified").equals("0");
            userInfoResultData = new UserInfoResultData(name, appsPackages, securityQuestion, verified);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfoResultData;
    }
}
