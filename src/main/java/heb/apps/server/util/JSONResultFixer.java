/*
 * Trims surrounding whitespace from a server reply before it is parsed, and passes null through
 * unchanged.
 */
package heb.apps.server.util;

public class JSONResultFixer {

    public static String fixData( String data ){
        if( data == null ){
            return null;
        }

        data = data.trim();

        return data;
    }
}
