package app.rule;

/**
 * Common type of the routing rules; {@link DefaultRouteRule} is the shared default one.
 */
public interface RouteRule {
}
