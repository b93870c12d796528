/*
 * Lists the server script paths for user requests, each one relative and formed from
 * USERS_SERVER_DIR_NAME plus a PHP file name, for example users/log_in.php.
 */
package heb.apps.server.users;

public class UsersServerInfo {
    public static final String USERS_SERVER_DIR_NAME = "users";

    /**
     * Changing USERS_SERVER_DIR_NAME changes all seven paths at once, since each one is built from
     * it when the class loads.
     */
    public static final String REQUEST_USER_INFO_FILE_NAME = USERS_SERVER_DIR_NAME + "/request_user_info.php";
    public static final String REQUEST_VERIFY_EMAIL_FILE_NAME = USERS_SERVER_DIR_NAME + "/request_verify_email.php";
    public static final String ADD_SERVER_FILE_NAME = USERS_SERVER_DIR_NAME + "/add_user.php";
    public static final String LOG_IN_FILE_NAME = USERS_SERVER_DIR_NAME + "/log_in.php";
    public static final String RESTORE_PASSWORD_FILE_NAME = USERS_SERVER_DIR_NAME + "/restore_password.php";
    public static final String CHANGE_PASSWORD_FILE_NAME = USERS_SERVER_DIR_NAME + "/change_password.php";
    public static final String REQUEST_SECURITY_QUESTION_FILE_NAME = USERS_SERVER_DIR_NAME + "/request_security_question.php";
}
