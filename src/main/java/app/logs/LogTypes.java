package app.logs;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Groundspeak (GPX) names of geocache log types, keyed by the log type codes of
 * locus.api.objects.geocaching.GeocachingLog. The names are those the GPX import reads back
 * (weltatra.android.geoData.geocaching.GeocachingLog.setType), so an exported log keeps its type.
 */
public final class LogTypes {

    /** Code to name; a code without a name is absent. */
    public static final Map<Integer, String> typeNames;

    static {
        HashMap<Integer, String> names = new HashMap<>();
        names.put(0, "Found it");
        names.put(1, "Didn't find it");
        names.put(2, "Write note");
        names.put(3, "Needs Maintenance");
        names.put(4, "Owner Maintenance");
        names.put(5, "Publish Listing");
        names.put(6, "Enable Listing");
        names.put(7, "Temporarily Disable Listing");
        names.put(8, "Update Coordinates");
        names.put(9, "Announcement");
        names.put(10, "Will Attend");
        names.put(11, "Attended");
        names.put(12, "Post Reviewer Note");
        names.put(13, "Needs Archived");
        names.put(14, "Webcam Photo Taken");
        names.put(15, "Retract Listing");
        typeNames = Collections.unmodifiableMap(names);
    }

    private LogTypes() {
    }
}
