/*
 * Stateless event type with two shared instances, which never compare equal because equality is
 * identity.
 */
package routeplanner;

import app.ui4.ElmeVioEvent;

public final class RouteNoOpListener implements ElmeVioEvent {

    public static final RouteNoOpListener instanceA = new RouteNoOpListener();
    public static final RouteNoOpListener instanceB = new RouteNoOpListener();
}
