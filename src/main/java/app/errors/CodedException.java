/*
 * Exception carrying an integer code chosen by the constructor: 19 for the two message forms,
 * which reject an empty message, 0 for the cause-only form, and the caller's value otherwise. Code
 * 7 turns off stack trace capture.
 */
package app.errors;

import androidx.core.util.Preconditions;

public class CodedException extends Exception {
    
    public final int code;
    
    public CodedException(String message) {
        // checkStringNotEmpty returns the message unchanged when it has text and throws otherwise,
        // so an empty message never reaches Exception.
        super(Preconditions.checkStringNotEmpty(message, "Detail message must not be empty"));
        this.code = 19;
    }
    
    public CodedException(int code) {
        // Code 7 skips capturing the stack trace (writableStackTrace false), from construction on.
        super(null, null, true, code != 7);
        this.code = code;
    }
    
    public CodedException(Throwable cause) {
        super(cause);
        this.code = 0;
    }
    
    public CodedException(int code, String message, Throwable cause) {
        super(message, cause, true, code != 7);
        this.code = code;
    }
    
    public CodedException(String message, int code) {
        super(message, null, true, code != 7);
        this.code = code;
    }
    
    public CodedException(String message, Throwable cause) {
        super(Preconditions.checkStringNotEmpty(message, "Detail message must not be empty"), cause);
        this.code = 19;
    }
    
    // Code 7 skips capturing the stack trace; the code is set before super() so this applies during construction.
    @Override
    public Throwable fillInStackTrace() {
        // While super() runs, code still holds its default 0, so only calls made after
        // construction can reach case 7.
        switch (code) {
            case 7:
                synchronized (this) {
                    setStackTrace(new StackTraceElement[0]);
                }
                return this;
            default:
                return super.fillInStackTrace();
        }
    }
}
