/*
 * Fetches a Kortforsyningen access token with one HTTP GET and returns it URL-encoded, ready to
 * append to a query string. fetchToken overrides the fetch hook of the expiring-token base class.
 */
package app.map.online2;

import app.dispatch8.ExpiringToken;
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import java.net.URLEncoder;
import okhttp3.Response;

/**
 * Token provider for Kortforsyningen.
 */
public final class KortforsyningenTokenProvider extends ExpiringToken {

    public KortforsyningenTokenProvider(long refreshTimeout) {
        super(refreshTimeout);
    }

    @Override
    public final String fetchToken() {
        String result = "";
        try {
            // do the request and read data
            String url = "https://services.kortforsyningen.dk/service?" +
                    "request=gettoken&login=YOUR_LOGIN&password=YOUR_PASSWORD";
            Response resp = HttpUtils.executeGet(url);
            try {
                // parse data
                if (resp.isSuccessful()) {
                    // Only a successful response yields a token; any other status leaves the
                    // result as the empty string.
                    result = URLEncoder.encode(ResponseUtils.bodyAsString(resp), "UTF-8");
                }
            } finally {
                // Closed in finally, so the response is released even when reading or encoding the
                // body throws.
                resp.close();
            }
        } catch (Throwable e) {
            // Any failure, checked or not, reaches the caller unchanged rather than being
            // swallowed.
            throw sneakyThrow(e);
        }

        // wrap
        return result;
    }

    // rethrows any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
