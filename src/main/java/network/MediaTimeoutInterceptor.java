/*
 * Logs each request URL at debug level and answers any URL that contains the POI media path with
 * an immediate timeout, passing every other request on unchanged.
 */
package network;

import kotlin.text.StringsKt;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;


/**
 * OkHttp interceptor that fails requests for POI media with a {@link SocketTimeoutException}.
 */
public final class MediaTimeoutInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            String url = chain.request().url().toString();
            LogCategory category = LogCategory.CORE;
            // The log message string is built only when this priority check passes.
            if (category.minLevel.priority <= 3) {
                ILogger logger = Logger.logger;
                (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(category, null), "intercept(" + chain + "), url: " + url, null);
            }
            // Case-sensitive substring match anywhere in the URL, so the path inside a query
            // string also matches.
            if (StringsKt.contains(url, "/api/v1/poi/media/get", false)) {
                // Thrown before proceed, so no network call is made for these URLs.
                throw new SocketTimeoutException();
            }
            return chain.proceed(chain.request());
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves unchanged and unwrapped, since this override
            // declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
