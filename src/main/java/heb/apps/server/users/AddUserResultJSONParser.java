package heb.apps.server.users;

import org.json.JSONObject;

public class AddUserResultJSONParser {

    public static AddUserResultData parseAddUserResult(JSONObject JSONObj) {

        AddUserResultData addUserResultData = new AddUserResultData();

        // get user id
        try {
            // A missing or non-integer "userId" is printed and no result is returned (null).
            int userId = JSONObj.getInt("userId");
            addUserResultData.setUserId(userId);
        }
        catch (Exception e) {
            e.printStackTrace();
            addUserResultData = null;
        }

        return addUserResultData;
    }

}
