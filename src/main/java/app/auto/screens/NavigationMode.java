/*
 * Camera modes of the navigation screen, switched by NavClickListener.
 */
package app.auto.screens;

public enum NavigationMode {
    FOLLOW_ME,
    ROUTE_OVERVIEW,
    ROUTE_OVERVIEW_FREE
}
