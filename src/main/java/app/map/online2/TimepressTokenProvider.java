/*
 * Obtains a Timepress map token by calling a token service with the device's Android ID in the URL
 * path, and returns the token URL-encoded. Without an Android ID, no request is made and the empty
 * string is returned after a warning. A failed response also gives the empty string. fetchToken
 * overrides the fetch hook of the expiring-token base class.
 */
package app.map.online2;

import app.crypto.UserCrypto;
import app.dispatch8.ExpiringToken;
import app.sensor.ActionDispatcher;
import app.util15.MapUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import java.net.URLEncoder;
import okhttp3.Response;

/**
 * Obtain and returns valid token to work with Timepress online maps.
 */
public final class TimepressTokenProvider extends ExpiringToken {

    public TimepressTokenProvider(long refreshTimeout) {
        super(refreshTimeout);
    }

    @Override
    public final String fetchToken() {
        String result = "";

        // read Android ID
        String androidId = UserCrypto.getAndroidId();
        // A null or empty ID is checked before building the URL, so no request is sent without it.
        if (androidId != null && androidId.length() > 0) {

            // obtain provider URL
            String urlStr = "http://tokens.example/generate_token/" + androidId + "/0";
            // Stays null until the request returns, so finally closes only a response that
            // actually exists.
            Response resp = null;
            try {
                // do the request and read result
                resp = HttpUtils.executeRequestDefaults(HttpUtils.newRequestBuilder(urlStr).build(),
                        new ActionDispatcher(16), 4);
                if (resp.isSuccessful()) {
                    // Only a successful reply is read, and its body is URL-encoded as UTF-8 so it
                    // can be placed in a query string.
                    result = URLEncoder.encode(ResponseUtils.bodyAsString2(resp), "UTF-8");
                }
            } catch (Throwable e) {
                // Any failure, checked or not, reaches the caller unchanged, and finally still
                // closes the response.
                throw sneakyThrow(e);
            } finally {
                if (resp != null) {
                    MapUtils.closeQuietly2(resp);
                }
            }
        } else {
            // missing Android ID
            LogCategory category = LogCategory.GENERAL;
            // The warning is logged only when the category's level allows it.
            if (category.level.priority <= 5) {
                ILogger logger = Logger.logger;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .w(Logger.tagFor(category, null), "refreshTokenImpl(), unable to obtain Android ID value", null);
            }
        }

        // wrap
        return result;
    }

    // rethrows any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is rethrown as is.
        throw (T) thrown;
    }
}
