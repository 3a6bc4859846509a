// Stand-in for the user-messaging consent SDK (not served by any registry here); see
// UserMessagingPlatform.
package com.google.android.ump;

/** Why a consent form could not be loaded or shown. */
public class FormError {

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
