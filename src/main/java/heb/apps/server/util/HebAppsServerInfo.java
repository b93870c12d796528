/*
 * Holds the constants shared by server requests: the base URL, which the hebapps.server.url system
 * property can override when the class loads, the script directory and file name, and the
 * parameter keys and values sent with them.
 */
package heb.apps.server.util;

public class HebAppsServerInfo {

    public static final String HEB_APPS_SERVER_URL = System.getProperty("hebapps.server.url", "http://www.server.example");
    public static final String HEB_APPS_SERVER_LIB_DIR_NAME = "hebapps";
    public static final String ACCESS_PASSWORD_KEY = "access_password";
    public static final String ACCESS_PASSWORD_VALUE = "ACCESS_PASSWORD_PLACEHOLDER";
    public static final String LANGUAGE_KEY = "lang";
    public static final String CHECK_CONNECTION_SERVER_FILE_NAME = "check_connection.php";
}
