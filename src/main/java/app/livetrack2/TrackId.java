/*
 * Wraps a map item id string as a value key: two instances are equal and hash alike when their ids
 * match, so LiveTrackUpdater can key activeTracks by them and remove map items by itemId.
 */
package app.livetrack2;

import app.dispatch20.PathUtils;

/**
 * Identifies a live-tracking item on the map.
 */
public final class TrackId {
    public final String itemId;

    public TrackId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return other instanceof TrackId && itemId.equals(((TrackId) other).itemId);
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return itemId.hashCode();
    }

    @Override
    public final String toString() {
        return PathUtils.concat("LtTrackId(itemId=", itemId, ")");
    }
}
