package app.track;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Class of the road under a track's way segments (the ranges TrackSeriesConverter stores for
 * every kind other than 0 and 1). The route import maps the OSM "highway" tag to these;
 * UNDEFINED marks a range without a known class. code is the value stored in the track's range
 * rows [startIndex, endIndex, code].
 */
public enum RoadClass {
    UNDEFINED(0),
    MOTORWAY(1),
    PRIMARY(2),
    SECONDARY(3),
    TERTIARY(4),
    UNCLASSIFIED(5),
    RESIDENTIAL(6),
    TRACK(7),
    CYCLEWAY(8),
    PATH(9),
    STEPS(10);

    /** All classes in declaration order, searched by code when stored ranges are read. */
    public static final List<RoadClass> ENTRIES = Collections.unmodifiableList(Arrays.asList(values()));

    public final int code;

    RoadClass(int code) {
        this.code = code;
    }
}
