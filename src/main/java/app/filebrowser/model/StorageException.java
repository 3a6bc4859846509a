/*
 * Carries a storage failure with an optional numeric code and extra text, and converts it into an
 * ErrorInfo for display.
 */
package app.filebrowser.model;

import com.dradenia.android.library.logger.Logger;

import app.connectivity.StringUtils;
import app.context.ResourceUtils;
import app.dispatch20.PathUtils;
import app.error.ErrorInfo;
import weltatra.android.locus.R;

/**
 * Error of a storage operation, with an optional error code and extra message.
 */
public final class StorageException extends Exception {
    public static final int ERROR_CODE_NONE = 0;
    /**
     * 0 (ERROR_CODE_NONE) means no code, in which case toErrorInfo uses 10602 instead.
     */
    public int errorCode;
    public CharSequence extraMessage;

    /**
     * Convert current error to <code>ErrorInfo</code>.
     *
     * @return converted error
     */
    public final ErrorInfo toErrorInfo() {
        Integer ecode = this.errorCode;
        if (this.errorCode == ERROR_CODE_NONE) {
            ecode = null;
        }

        int errorCode = ecode != null ? ecode.intValue() : 10602;
        // The message falls back step by step: extraMessage if non-empty, then the exception
        // message, then the cause's simple class name, then the unknown_problem string. A blank
        // value at any step counts as missing.
        CharSequence message = StringUtils.isNotEmpty(this.extraMessage) ? this.extraMessage : this.getMessage();
        if (message != null && kotlin.text.StringsKt.isBlank(message)) {
            message = null;
        }

        if (message == null) {
            Throwable throwable = this.getCause();
            if (throwable == null || kotlin.text.StringsKt.isBlank(message = throwable.getClass().getSimpleName())) {
                message = null;
            }

            if (message == null) {
                message = ResourceUtils.getStringRes(R.string.unknown_problem);
            }
        }

        // The ErrorInfo keeps this exception, an empty title and the chosen message.
        ErrorInfo result = new ErrorInfo(errorCode, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
        result.title = "";
        result.message = message;
        result.exception = this;
        return result;
    }

    @Override
    public final String toString() {
        String message = this.getMessage();
        int code = this.errorCode;
        // When extraMessage is empty, the extraMessage part of the text shows the exception
        // message instead.
        CharSequence extra = StringUtils.isNotEmpty(this.extraMessage) ? this.extraMessage : this.getMessage();
        return PathUtils.createBuilder(code, "StorageException [message: ", message, ", errorCode: ", ", extraMessage: ")
                .append(extra).append("]").toString();
    }

    public StorageException(String message) {
        super(message);
    }

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
