/*
 * Builds, in a static initializer, a fixed map from five region keys to rule objects. A five-slot
 * Pair2 array is filled in order, each slot pairing a region string with a newly constructed rule
 * instance, and MapsKt.toMap turns the array into the regions map. The map is built once, when the
 * class is initialized, and shared by all readers.
 */
package app.map4;

import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import app.osm.surface.AddMapsBackAction;
import app.osm.surface.BaseSurfaceRules;
import app.osm.surface.HighwaySurfaceRules;
import app.osm.surface.SpeechPhrase;
import app.values.Pair2;

import java.util.Map;

public abstract class MapRegionConfig {
    /**
     * Raw-typed map whose keys are region strings and whose values are BaseSurfaceRules,
     * AddMapsBackAction, HighwaySurfaceRules or SpeechPhrase instances.
     */
    public static final Map regions;

    static {
        ArraysKt.toSet(new String[]{"motorway", "trunk", "primary", "secondary", "tertiary", "motorway_link", "trunk_link",
                "primary_link", "secondary_link", "residential"});
        ArraysKt.toSet(new String[]{"grade2", "grade3", "grade4", "grade5"});
        ArraysKt.toSet(new String[]{"grade4", "grade5"});
        // The array length must match the number of slots assigned below; indices 0 through 4 are
        // each set exactly once.
        Pair2[] pair2Arr = new Pair2[5];
        pair2Arr[0] = new Pair2("europe-west", new BaseSurfaceRules());
        ArraysKt.toSet(new String[]{"motorway", "trunk", "primary", "secondary", "tertiary", "motorway_link", "trunk_link",
                "primary_link", "secondary_link", "residential"});
        ArraysKt.toSet(new String[]{"grade2", "grade3", "grade4", "grade5"});
        ArraysKt.toSet(new String[]{"grade4", "grade5"});
        ArraysKt.toSet(new String[]{"motorway", "trunk", "primary", "secondary", "motorway_link", "trunk_link", "primary_link",
                "secondary_link"});
        ArraysKt.toSet(new String[]{"motorway", "trunk", "primary", "motorway_link", "trunk_link", "primary_link"});
        pair2Arr[1] = new Pair2("europe-balkans", new AddMapsBackAction());
        ArraysKt.toSet(new String[]{"motorway", "trunk", "primary", "secondary", "tertiary", "motorway_link", "trunk_link",
                "primary_link", "secondary_link", "residential"});
        ArraysKt.toSet(new String[]{"grade2", "grade3", "grade4", "grade5"});
        ArraysKt.toSet(new String[]{"grade4", "grade5"});
        ArraysKt.toSet(new String[]{"motorway", "trunk", "primary", "secondary", "motorway_link", "trunk_link", "primary_link",
                "secondary_link"});
        // europe-south and europe-scandinavia share the HighwaySurfaceRules class and differ only
        // in the constructor argument, 1 here and 0 for scandinavia.
        pair2Arr[2] = new Pair2("europe-south", new HighwaySurfaceRules(1));
        ArraysKt.toSet(new String[]{"motorway", "trunk", "primary", "secondary", "tertiary", "motorway_link", "trunk_link",
                "primary_link", "secondary_link", "residential"});
        ArraysKt.toSet(new String[]{"grade2", "grade3", "grade4", "grade5"});
        ArraysKt.toSet(new String[]{"grade4", "grade5"});
        ArraysKt.toSet(new String[]{"motorway", "trunk", "primary", "motorway_link", "trunk_link", "primary_link"});
        pair2Arr[3] = new Pair2("europe-scandinavia", new HighwaySurfaceRules(0));
        ArraysKt.toSet(new String[]{"motorway", "trunk", "primary", "secondary", "tertiary", "motorway_link", "trunk_link",
                "primary_link", "secondary_link", "residential"});
        ArraysKt.toSet(new String[]{"grade2", "grade3", "grade4", "grade5"});
        ArraysKt.toSet(new String[]{"grade4", "grade5"});
        pair2Arr[4] = new Pair2("europe-england", new SpeechPhrase());
        // All five keys are distinct, so no entry replaces another and the map holds five entries.
        regions = MapsKt.toMap(pair2Arr);
    }
}
