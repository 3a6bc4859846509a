/*
 * Mutable holder pairing a distance with the list item of a track.
 */
package app.navigation2;

import app.listing.ListItemParams;

public final class NavigationState {
    public double distance;

    public ListItemParams track;
}
