/*
 * Runtime exception carrying a message and an integer error code; getMessage returns the stored
 * message field.
 */
package errors;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class AppException extends RuntimeException {
    public final String message;
    public final int errorCode;

    /**
     * The string code is not stored, and errorCode stays 0.
     */
    public AppException(String code, String message) {
        super(message);
        this.errorCode = 0;
        this.message = message;
    }

    /** An exception with only a message; errorCode is 0, as on the code path above. */
    public AppException(String message) {
        super(message);
        this.errorCode = 0;
        this.message = message;
    }

    /**
     * Only this constructor sets a nonzero errorCode; the list argument is not kept.
     */
    public AppException(int i, String str, ArrayList<?> arrayList) {
        super(str);
        this.errorCode = i;
        this.message = str;
    }

    @Override
    public final String getMessage() {
        return message;
    }
}
