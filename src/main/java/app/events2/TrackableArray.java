/*
 * Holds an array of geocaching trackable DTOs. The constructor throws NullPointerException if the
 * array is null.
 */
package app.events2;

import com.dradenia.android.library.geocaching.data.network.model.GcTrackableDto;

public final class TrackableArray {
    public final GcTrackableDto[] trackables;

    public TrackableArray(GcTrackableDto[] trackableArr) {
        trackableArr.getClass();
        this.trackables = trackableArr;
    }
}
