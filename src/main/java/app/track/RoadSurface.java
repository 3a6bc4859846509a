package app.track;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Surface of a track's way segments (the per-point ranges of TrackSeriesConverter kind 1). The
 * route import maps the OSM "surface" tag to these; UNDEFINED marks a range without a known
 * surface. code is the value stored in the track's range rows [startIndex, endIndex, code].
 */
public enum RoadSurface {
    UNDEFINED(0),
    ASPHALT(1),
    COMPACTED(2),
    CONCRETE(3),
    GRAVEL(4),
    GROUND(5),
    METAL(6),
    SAND(7),
    PAVING_STONES(8),
    UNPAVED(9),
    WOOD(10);

    /** All surfaces in declaration order, searched by code when stored ranges are read. */
    public static final List<RoadSurface> ENTRIES = Collections.unmodifiableList(Arrays.asList(values()));

    public final int code;

    RoadSurface(int code) {
        this.code = code;
    }
}
