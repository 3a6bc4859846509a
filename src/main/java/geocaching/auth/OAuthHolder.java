/*
 * Shares auth state across threads. It holds the lazily created GeocachingOAuth, the
 * loginInProgress flag and LOCK that AuthInterceptor waits on, and lastResult, whose code and
 * message fill that interceptor's error response.
 */
package geocaching.auth;

import app.values.LazyValue;

import app.error.ErrorInfo;

import app.jobs.SetupFactory;

public abstract class OAuthHolder {

    public static boolean loginInProgress = false;
    public static ErrorInfo lastResult;
    public static final LazyValue instanceLazy;
    public static final Object LOCK;

    static {
        final SetupFactory factory = new SetupFactory(7);
        instanceLazy = new LazyValue(factory);
        LOCK = new Object();
    }

    public static GeocachingOAuth getInstance() {
        return (GeocachingOAuth)instanceLazy.getValue();
    }
}
