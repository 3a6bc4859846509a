/*
 * Adds the stored Geocaching OAuth access token to each outgoing OkHttp request as a bearer
 * header. When no token is stored, it starts an asynchronous login through the shared OAuthHolder
 * instance. It then blocks the calling thread on OAuthHolder.LOCK until loginInProgress is
 * cleared. If a token is still missing after that, it returns a built error response and never
 * calls the server. A 401 reply triggers one token refresh and one retry, and the refreshing flag
 * lets only one request per interceptor refresh at a time.
 */
package geocaching.auth;

import kotlin.text.StringsKt;
import app.values.LazyValue;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import login.LoginCallback;
import oauth.OAuthMethod;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import app.error.ErrorInfo;

public final class AuthInterceptor implements Interceptor
{
    public final GeocachingOAuth authProvider;
    /**
     * Set while a refresh runs. A request that gets a 401 while it is set returns that 401 without
     * refreshing or retrying.
     */
    public final AtomicBoolean refreshing;

    public AuthInterceptor() {
        this.authProvider = OAuthHolder.getInstance();
        this.refreshing = new AtomicBoolean(false);
    }

    @Override
    public final Response intercept(final Interceptor.Chain chain) {
        try {
            final LogCategory core = LogCategory.CORE;
            if (core.minPriority.getValue() <= 3) {
                final ILogger logger = Logger.delegate;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .debug(Logger.buildTag(core, null), "retrofit, interception, step 1, authToken: ".concat(describeToken(this.authProvider.getAccessToken())), null);
            }
            if (StringsKt.isBlank(this.authProvider.getAccessToken())) {
                // Touch both holders so their static initializers have run
                final LazyValue instanceLazy = OAuthHolder.instanceLazy;
                final LazyValue handlerLazy = GeocachingErrorHandler.resultLazy;
                // The flag is set before startAuthorization and checked again after it. A login
                // that has already ended during the call has cleared the flag, so it skips the
                // wait.
                OAuthHolder.loginInProgress = true;
                OAuthHolder.getInstance().startAuthorization(new LoginCallback(), OAuthMethod.ASYNC);
                if (OAuthHolder.loginInProgress) {
                    if (core.minPriority.getValue() <= 3) {
                        final ILogger logger = Logger.delegate;
                        (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(core, null), "login(), in progress, locking", null);
                    }
                    final Object lock = OAuthHolder.LOCK;
                    synchronized (lock) {
                        // The loop re-checks the flag after every wakeup, so a wakeup while login
                        // still runs just waits again. Whatever ends the login must clear
                        // loginInProgress and notify LOCK, or this thread stays blocked.
                        while (OAuthHolder.loginInProgress) {
                            lock.wait();
                        }
                    }
                }
            }
            if (core.minPriority.getValue() <= 3) {
                final ILogger logger = Logger.delegate;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .debug(Logger.buildTag(core, null), "retrofit, interception, step 2, authToken: ".concat(describeToken(this.authProvider.getAccessToken())), null);
            }
            // The login ended without a token, so nothing is sent. The error response carries
            // lastResult's code and message, or 10100 and an empty message when there is no
            // result.
            if (StringsKt.isBlank(this.authProvider.getAccessToken())) {
                final ErrorInfo lastResult = OAuthHolder.lastResult;
                final int code = lastResult != null ? lastResult.code : 10100;
                String message;
                CharSequence errorMessage;
                if (lastResult == null || (errorMessage = lastResult.message) == null || (message = errorMessage.toString()) == null) {
                    message = "";
                }
                return HttpUtils.createErrorResponse(code, message, chain.request());
            }
            // Built from the original request, so its other headers and body are kept, with the
            // bearer header added.
            final Request.Builder builder = chain.request().newBuilder();
            ResponseUtils.addBearerAuth(builder, this.authProvider.getAccessToken());
            final Response response = chain.proceed(builder.build());
            if (response.code() == 401) {
                if (core.minPriority.getValue() <= 3) {
                    final ILogger logger = Logger.delegate;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .debug(Logger.buildTag(core, null), "retrofit, interception, step 3, unauthorized", null);
                }
                // compareAndSet lets only one request on this interceptor refresh. The others skip
                // this block and return their 401 unchanged.
                if (this.refreshing.compareAndSet(false, true)) {
                    try {
                        // The 401 response is closed first, so its connection is released before
                        // proceed is called again.
                        response.close();
                        this.authProvider.refreshToken();
                        if (core.minPriority.getValue() <= 3) {
                            final ILogger logger = Logger.delegate;
                            (logger == null ? LoggerDefault.INSTANCE : logger)
                                    .debug(Logger.buildTag(core, null), "retrofit, interception, step 3, authToken: ".concat(describeToken(this.authProvider.getAccessToken())), null);
                        }
                        final Request.Builder retryBuilder = chain.request().newBuilder();
                        ResponseUtils.addBearerAuth(retryBuilder, this.authProvider.getAccessToken());
                        // The retry's response is returned whatever its code, so a request is
                        // retried at most once.
                        return chain.proceed(retryBuilder.build());
                    }
                    finally {
                        this.refreshing.set(false);
                    }
                }
            }
            return response;
        } catch (final IOException | InterruptedException e) {
            // Checked exceptions are rethrown without wrapping, including an interrupt during the
            // login wait.
            throw sneakyThrow(e);
        }
    }

    // Tells only whether a token is present, never its value
    private static String describeToken(final String token) {
        return StringsKt.isBlank(token) ? "<none>" : "<hidden>";
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The RuntimeException return type only lets callers write throw sneakyThrow(e); the
        // method itself always throws.
        throw (T) thrown;
    }
}
