package heb.apps.server.util;

/**
 * An error reported by a server request: the server's error code (or a local one) and the message
 * to show the user.
 */
public class ErrorResult {

    private int errorCode;
    private String errorMessage;

    public ErrorResult(int errorCode, String errorMessage){
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
