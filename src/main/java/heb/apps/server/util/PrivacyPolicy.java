/*
 * Builds the privacy-policy page address: the base server URL with a query naming the privacy
 * action and the current LangManager language, such as ?act=privacy&lang=en, appended directly.
 * The query attaches to the bare base URL, without the /hebapps/ path that script requests use.
 */
package heb.apps.server.util;

import android.content.Context;

import heb.apps.language.LangManager;
import heb.apps.util.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPolicy {

    public static String getPrivacyPolicyURL(Context context){
        String language = new LangManager(context).getLang().getLanguage();

        List<KeyValue<String,String>> params = new ArrayList<>();

        params.add(new KeyValue<>( "act", "privacy" ) );
        params.add(new KeyValue<>( HebAppsServerInfo.LANGUAGE_KEY, language ) );
        String urlParameters = UrlParamsBuilder.buildUrlParametersGetMethod(params);

        String privacyPolicyUrl = HebAppsServerInfo.HEB_APPS_SERVER_URL + urlParameters;
        return privacyPolicyUrl;
    }
}
