package requests;

import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;

import java.io.IOException;

import app.resource.BackupError;
import app.resource.BackupResult;
import kotlin.jvm.functions.Function1;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs a Retrofit call of a REST API (the OneDrive storage's Microsoft Graph calls) and turns its
 * answer into a {@link BackupResult}.
 */
public final class AppHelpers {

    private AppHelpers() {
    }

    /**
     * Executes {@code call} on the calling thread. A successful answer with a body goes to
     * {@code onSuccess}, which maps the body to the result (a BackupSuccess). Any other answer
     * becomes a BackupError that carries the HTTP status code (OneDriveStorage refreshes the token
     * on 401 and takes 404 as "no such item") and the status message. A streamed body
     * ({@link ResponseBody}) is closed once {@code onSuccess} has read it.
     */
    public static BackupResult executeRequest(Call call, Function1 onSuccess) throws IOException {
        Response response = call.execute();
        if (!response.isSuccessful()) {
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                errorBody.close();
            }
            return new BackupError(ResponseUtils.buildErrorResult(null, response.raw()));
        }
        Object body = response.body();
        if (body == null) {
            return new BackupError(ResponseUtils.buildErrorResult(null, response.raw()));
        }
        try {
            return (BackupResult) onSuccess.invoke(body);
        } finally {
            if (body instanceof ResponseBody) {
                ((ResponseBody) body).close();
            }
        }
    }
}
