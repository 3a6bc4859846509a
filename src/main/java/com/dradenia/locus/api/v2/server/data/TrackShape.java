package com.dradenia.locus.api.v2.server.data;

/**
 * Shape of a store track, sent as "trackShape" in its statistics (StoreTrackStats).
 */
public enum TrackShape {
    /**
     * Shape not known; also used for a code that matches no shape.
     */
    UNDEFINED(0);

    /**
     * Code of the shape in the store JSON.
     */
    public final int code;

    TrackShape(int code) {
        this.code = code;
    }
}
