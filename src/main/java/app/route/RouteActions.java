package app.route;

/**
 * Receiver of the navigation key actions (recalculate the route, toggle the map overlay). The
 * key bindings pass {@link #INSTANCE} to ActionInvoker, which builds the task JSON of those
 * actions itself; this type only marks the receiver of those kinds.
 */
public final class RouteActions {

    public static final RouteActions INSTANCE = new RouteActions();

    private RouteActions() {
    }
}
