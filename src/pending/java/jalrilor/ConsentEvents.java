/*
 * Marker interface that adds nothing to the DashboardItemState type it extends.
 */
package jalrilor;

import dashboard.DashboardItemState;

public interface ConsentEvents extends DashboardItemState {

}
