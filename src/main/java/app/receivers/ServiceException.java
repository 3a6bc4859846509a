package app.receivers;

/**
 * Unchecked failure of the app's services and helpers. The kind tells the failure apart where
 * callers throw it without a message: 14 an unexpected call, 15 a value no branch handles,
 * 19 an index out of its range, 25 an unsupported format, 28 a handler that could not take a
 * message.
 */
public class ServiceException extends RuntimeException {

    /** Kind of the failure (0 when not given). */
    public final int kind;

    public ServiceException() {
        super();
        this.kind = 0;
    }

    public ServiceException(int kind) {
        super(describe(kind));
        this.kind = kind;
    }

    /** A failure of the kind without a message of its own (the byte only tells this form apart). */
    public ServiceException(int kind, byte unused) {
        this(kind);
    }

    public ServiceException(String message, int kind) {
        super(message);
        this.kind = kind;
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
        this.kind = 0;
    }

    private static String describe(int kind) {
        switch (kind) {
            case 14:
                return "Unexpected call";
            case 15:
                return "Unexpected value, no branch matched";
            case 19:
                return "Index out of range";
            case 25:
                return "Unsupported format";
            case 28:
                return "Could not send handler message";
            default:
                return "Service failure (" + kind + ")";
        }
    }
}
