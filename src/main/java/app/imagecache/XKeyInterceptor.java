/*
 * Passes each request down the OkHttp chain unchanged. The response returned upstream is a rebuilt
 * copy that lacks the xkey header.
 */
package app.imagecache;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * Removes the "xkey" header from every response.
 */
public final class XKeyInterceptor implements Interceptor {
    @Override
    public final Response intercept(final Interceptor.Chain chain) throws java.io.IOException {
        Response.Builder builder = chain.proceed(chain.request()).newBuilder();
        builder.removeHeader("xkey");
        return builder.build();
    }
}
