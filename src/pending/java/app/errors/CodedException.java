package app.errors;

import app.ui.pages.z_2;

/**
 * Exception carrying an int code. Code 7 also suppresses stack trace capture.
 */
public class CodedException extends Exception {
    
    public final int code;
    
    public CodedException(String message) {
        // Message-only constructors default the code to 19 and reject an empty detail message.
        this.code = 19;
        z_2.g(message, "Detail message must not be empty");
        super(message);
    }
    
    public CodedException(int code) {
        this.code = code;
        super();
    }
    
    public CodedException(Throwable cause) {
        // Wrapping only a cause gives code 0.
        this.code = 0;
        super(cause);
    }
    
    public CodedException(int code, String message, Throwable cause) {
        this.code = code;
        super(message, cause);
    }
    
    public CodedException(String message, int code) {
        this.code = code;
        super(message);
    }
    
    public CodedException(String message, Throwable cause) {
        this.code = 19;
        z_2.g(message, "Detail message must not be empty");
        super(message, cause);
    }
    
    // Code 7 skips capturing the stack trace; the code is set before super() so this applies during construction.
    @Override
    public Throwable fillInStackTrace() {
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
