/*
 * Callbacks that GuidanceManager delivers to its registered listeners as guidance starts, updates
 * and stops.
 */
package app.guide;

import app.location.guidance.LocationTracker;

public interface GuidanceListener {

    void onNavigationStarted(LocationTracker locationTracker);

    void onNavigationStopped();

    void onNavigationUpdated(LocationTracker locationTracker, float f, double d);
}
