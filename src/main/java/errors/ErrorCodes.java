package errors;

import app.context.ResourceUtils;
import app.error.ErrorInfo;

import weltatra.android.locus.R;

/**
 * Predefined errors of the codes that ResponseUtils.errorForCode has no branch of its own for:
 * the HTTP status codes of a failed response, shown with the app's texts for them.
 */
public final class ErrorCodes {

    private ErrorCodes() {
    }

    /**
     * The predefined error of the HTTP status {@code code}: 401 and 403 as a failed authorization,
     * 404 as a missing page, 408 and 504 as a connection problem, any other 5xx as a problem on the
     * remote server; null for any other code (the caller then builds its own message).
     */
    public static ErrorInfo fromCode(int code) {
        int messageRes;
        if (code == 401 || code == 403) {
            messageRes = R.string.auth_failed;
        } else if (code == 404) {
            messageRes = R.string.problem_http_404;
        } else if (code == 408 || code == 504) {
            messageRes = R.string.problem_with_internet_connection;
        } else if (code >= 500 && code < 600) {
            messageRes = R.string.problem_on_remote_server;
        } else {
            return null;
        }
        ErrorInfo error = new ErrorInfo(code, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
        error.message = ResourceUtils.getStringRes(messageRes);
        return error;
    }
}
