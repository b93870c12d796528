/*
 * Turns key-value pairs into a form-encoded string, used as a POST body as is or, with a leading
 * question mark, as a GET query.
 */
package heb.apps.server.util;

import heb.apps.util.KeyValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UrlParamsBuilder {
    private static final String CHARSET_NAME = "UTF-8";

    /**
     * Each key and value is URL-encoded as UTF-8, so a space becomes + and & becomes %26. For
     * example, [(lang,en),(q,a b)] builds &lang=en&q=a+b, and the substring then drops the first
     * &. The list must hold at least one pair, and no key or value may be null.
     */
    public static String buildUrlParameters(List<KeyValue<String,String>> params){
        String result = "";
        String key;
        String value;

        try{
            KeyValue<String,String> param;
            for(int i = 0; i < params.size(); i++){
                param = params.get(i);
                key = URLEncoder.encode( param.getKey(), CHARSET_NAME );
                value = URLEncoder.encode( param.getValue(), CHARSET_NAME );
                result += "&"   + key + "=" + value;
            }
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        // drop the leading "&"
        result = result.substring(1);
        return result;
    }

    public static String buildUrlParametersGetMethod(List<KeyValue<String,String>> params){
        String urlParameters = "?" + buildUrlParameters(params);
        return urlParameters;
    }
}
