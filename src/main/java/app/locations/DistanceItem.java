/*
 * Immutable pair of a list item and a distance, both fixed at construction.
 */
package app.locations;

import app.listing.ListItemParams;

import org.jetbrains.annotations.NotNull;

public final class DistanceItem {
    @NotNull
    public final ListItemParams item;
    public final double distance;

    public DistanceItem(@NotNull ListItemParams item, double distance) {
        this.item = item;
        this.distance = distance;
    }
}
