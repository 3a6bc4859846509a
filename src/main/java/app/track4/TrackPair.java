/*
 * Pairs an Activity2 with a FileAgeInfo in two final fields set only by this constructor.
 */
package app.track4;

import app.activity5.Activity2;
import app.mapitems.FileAgeInfo;

public final class TrackPair {
    public final Activity2 first;
    public final FileAgeInfo second;

    public TrackPair(Activity2 activity2, FileAgeInfo fileAgeInfo) {
        this.first = activity2;
        this.second = fileAgeInfo;
    }
}
