/*
 * Turns the server's JSON reply into a list of Hakdasha objects: parseHakdashot walks the
 * "hakdashot" array and hands each element to parseHakdasha. The result is all or nothing, so one
 * bad element or a missing array yields null instead of a partial list.
 */
package heb.apps.server.hakdashot;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetHakdashotJSONParser {

    private static final String HAKDASHA_DATE_FORMAT = "dd/MM/yyyy";

    public static ArrayList<Hakdasha> parseHakdashot(JSONObject JSONObj){
        ArrayList<Hakdasha> hakdashot = new ArrayList<>();
        try{
            JSONArray hakdashotJSONArray = JSONObj.getJSONArray("hakdashot");
            for(int i = 0; i < hakdashotJSONArray.length(); i++){
                JSONObject hakdashaJSONObj = hakdashotJSONArray.getJSONObject(i);
                Hakdasha hakdasha = parseHakdasha(hakdashaJSONObj);
                if (hakdasha != null){
                    hakdashot.add(hakdasha);
                }
                else{
                    // in case the hakdasha json parsing failed, return null
                    return null;
                }
            }
            // An empty array gives an empty list, not null, but callers treat both as a failure.
            return hakdashot;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    private static Hakdasha parseHakdasha(JSONObject hakdashaJSONObj){
        Hakdasha hakdasha = null;
        try{
            int id = hakdashaJSONObj.getInt("id");
            Date expiryDate = null;
            // A new formatter is made for each element, using the day/month/year pattern with the
            // device locale.
            SimpleDateFormat sdf = new SimpleDateFormat(HAKDASHA_DATE_FORMAT, Locale.getDefault());
            try {
                // A date that does not match the pattern leaves expiryDate null and the element is
                // still kept. A missing id, date key or text makes the outer catch return null.
                expiryDate = sdf.parse(hakdashaJSONObj.getString("expiry_date"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String hakdashaText = hakdashaJSONObj.getString("hakdasha_text");
            hakdasha = new Hakdasha(id, hakdashaText, expiryDate);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return hakdasha;
    }
}
