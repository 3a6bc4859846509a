package app.imagecache;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * Removes the "xkey" header from every response.
 */
public final class XKeyInterceptor implements Interceptor {
    @Override
    public final Response a(final RealInterceptorChain chain) {
        // Headers are changed on a builder because an OkHttp Response is not edited in place.
        Response.Builder builder = chain.b(chain.e).p();
        builder.f.e("xkey");
        return builder.a();
    }
}
