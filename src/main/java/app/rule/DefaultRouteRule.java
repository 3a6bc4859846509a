/*
 * Shared singleton RouteRule; the class declares nothing beyond its instance.
 */
package app.rule;

public final class DefaultRouteRule implements RouteRule {

    public static final DefaultRouteRule INSTANCE;

    static {
        INSTANCE = new DefaultRouteRule();
    }

}
