package app.values;

/**
 * An Error rather than an Exception, so catch (Exception e) does not catch it.
 */
public final class NotImplementedError extends Error {
    public NotImplementedError(String str) {
        super(str);
    }

    // The argument is ignored; the default message is used.
    public NotImplementedError(int i) {
        super("An operation is not implemented.");
    }
}
