/*
 * Adds an x-auth-token header from LiveTrackApi.authToken to each outgoing OkHttp request that
 * does not already carry one, then passes the request on down the chain; a token the caller
 * already set is left as is.
 */
package app.livetrack2;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public final class AuthInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        // add the auth token only if the request has none yet
        if (request.header("x-auth-token") == null) {
            Request.Builder builder = request.newBuilder();
            builder.addHeader("x-auth-token", LiveTrackApi.authToken);
            request = builder.build();
        }
        return chain.proceed(request);
    }
}
