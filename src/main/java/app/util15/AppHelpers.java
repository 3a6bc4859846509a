package app.util15;

import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.kml.KmlContainer;
import app.kml.KmlDocument;
import app.kml.KmlFolder;
import app.kml.KmlGroundOverlay;
import app.kml.KmlParseContext;
import app.kml.KmlPlacemark;
import app.kml.KmlScreenOverlay;
import app.kml.KmlTagParser;
import app.kml.Placemark;
import app.kml.color.CompositeNode;
import app.kml.color.CountableNode;
import app.kml.color.ItemListNode;
import app.kml.color.ListNode;
import app.kml.color.LocationNode;
import app.kml.color.MixedNode;
import app.kml.color.NestedGroupNode;
import app.kml.color.SimpleListNode;
import app.settings.LambdaDispatcher;
import app.spatial.NearestCollector;
import app.xml.XmlReader;
import kml.TimeStamp;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import locus.api.objects.extra.Location;
import websource.InsetUnit;

/**
 * KML color conversion, index checks of the persistent lists and the custom live-tracking state.
 */
public final class AppHelpers {

    private AppHelpers() {
    }

    /**
     * ARGB color of a KML color text: hex "aabbggrr" (alpha, blue, green, red), optionally with a
     * leading '#'; six digits "bbggrr" are opaque.
     *
     * @throws NumberFormatException for text that is not such a color
     */
    public static int parseHexColor(String text) {
        String hex = text.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        long value = Long.parseLong(hex, 16);
        int a;
        if (hex.length() == 8) {
            a = (int) ((value >> 24) & 0xFF);
        } else if (hex.length() == 6) {
            a = 0xFF;
        } else {
            throw new NumberFormatException("Invalid KML color: " + text);
        }
        int b = (int) ((value >> 16) & 0xFF);
        int g = (int) ((value >> 8) & 0xFF);
        int r = (int) (value & 0xFF);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** KML color text "aabbggrr" (lower-case hex) of an ARGB color. */
    public static String colorToHex(int argb) {
        int a = (argb >>> 24) & 0xFF;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        return String.format(Locale.US, "%02x%02x%02x%02x", a, b, g, r);
    }

    /** @throws IndexOutOfBoundsException unless 0 <= index < size */
    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /** @throws IndexOutOfBoundsException unless 0 <= index <= size (a position to insert at) */
    public static void checkIndexInclusive(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /** True while the custom live-tracking service runs (it has a current item until it stops). */
    public static boolean isTrackingServiceRunning() {
        return LiveTrackingCustomService.currentItem != null;
    }

    // region KML

    /** KML features: the containers, the placemark and the overlays (as any case). */
    private static final String[] FEATURE_TAGS = {
            "Document", "Folder", "Placemark", "GroundOverlay", "ScreenOverlay", "PhotoOverlay",
            "NetworkLink"
    };

    /** KML geometries (as any case). */
    private static final String[] GEOMETRY_TAGS = {
            "Point", "LineString", "LinearRing", "Polygon", "MultiGeometry", "gx:Track",
            "gx:MultiTrack", "Model"
    };

    private static boolean isOneOf(String tag, String[] tags) {
        if (tag == null) {
            return false;
        }
        for (String t : tags) {
            if (t.equalsIgnoreCase(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for the tag of a KML feature (Document, Folder, Placemark, GroundOverlay,
     * ScreenOverlay, PhotoOverlay, NetworkLink): an element that {@link #parseKmlFeature} reads
     * whole. Features it can't show (PhotoOverlay, NetworkLink) are read past and give null.
     */
    public static boolean isContainerTag(String tag) {
        return isOneOf(tag, FEATURE_TAGS);
    }

    /**
     * True for the tag of a KML geometry (Point, LineString, LinearRing, Polygon, MultiGeometry,
     * gx:Track, gx:MultiTrack, Model): an element that {@link #parseKmlGeometry} reads whole.
     */
    public static boolean isGeometryTag(String tag) {
        return isOneOf(tag, GEOMETRY_TAGS);
    }

    /** Reads past the current element (the reader stands on its start tag) up to its end tag. */
    private static void skipElement(XmlReader reader, String tag) {
        reader.parseEachChild(tag, (r, t) -> Unit.INSTANCE);
    }

    /**
     * Reads the KML feature whose start tag the context's reader stands on, up to its end tag.
     *
     * @param tag    the feature's tag (see {@link #isContainerTag})
     * @param ctx    state of the parsed document; its element name becomes the tag
     * @param parent the container holding the feature, or null at the top of the document
     * @return the feature, or null for a tag that is no feature or one that isn't shown
     *         (PhotoOverlay, NetworkLink; their content is read past)
     */
    @SuppressWarnings("unchecked")
    public static Placemark parseKmlFeature(String tag, KmlParseContext ctx, Placemark parent) {
        XmlReader reader = ctx.e;
        ctx.d = tag;
        if (tag.equalsIgnoreCase("Document") || tag.equalsIgnoreCase("Folder")) {
            KmlContainer container = tag.equalsIgnoreCase("Document")
                    ? new KmlDocument(ctx, parent) : new KmlFolder(ctx, parent);
            reader.parseEachChild(tag, (r, t) -> {
                // the element being parsed (styles and time stamps take it as their type)
                ctx.d = t;
                container.addChild(t, ctx);
                return Unit.INSTANCE;
            });
            return container;
        }
        if (tag.equalsIgnoreCase("Placemark")) {
            KmlPlacemark placemark = new KmlPlacemark(ctx, parent);
            reader.parseEachChild(tag, (r, t) -> {
                ctx.d = t;
                if (!placemark.parseElement(t, ctx) && isGeometryTag(t)) {
                    placemark.geometry = parseKmlGeometry(t, ctx);
                }
                return Unit.INSTANCE;
            });
            return placemark;
        }
        if (tag.equalsIgnoreCase("GroundOverlay")) {
            KmlGroundOverlay overlay = new KmlGroundOverlay(ctx, parent);
            reader.parseChildren(tag, overlay, (Function3) new KmlTagParser(ctx, 0));
            return overlay;
        }
        if (tag.equalsIgnoreCase("ScreenOverlay")) {
            KmlScreenOverlay overlay = new KmlScreenOverlay(ctx, parent);
            reader.parseChildren(tag, overlay, (Function3) new KmlTagParser(ctx, 1));
            return overlay;
        }
        if (isContainerTag(tag)) {
            skipElement(reader, tag);
        }
        return null;
    }

    /**
     * Reads the KML geometry whose start tag the context's reader stands on, up to its end tag:
     * Point -> {@link LocationNode}, LineString -> {@link SimpleListNode}, LinearRing ->
     * {@link ItemListNode}, Polygon -> {@link MixedNode} (outer ring and inner rings),
     * MultiGeometry -> {@link CompositeNode}, gx:MultiTrack -> {@link NestedGroupNode} of
     * gx:Track {@link ListNode}s, gx:Track -> {@link ListNode}. The lists start empty.
     *
     * @return the geometry, or null for a tag that is no geometry or one that isn't shown
     *         (Model; its content is read past)
     */
    @SuppressWarnings("unchecked")
    public static CountableNode parseKmlGeometry(String tag, KmlParseContext ctx) {
        XmlReader reader = ctx.e;
        ctx.d = tag;
        if (tag.equalsIgnoreCase("Point")) {
            LocationNode node = new LocationNode(ctx);
            reader.parseChildren(tag, node, (Function3) new KmlTagParser(ctx, 4));
            return node;
        }
        if (tag.equalsIgnoreCase("LineString")) {
            SimpleListNode node = new SimpleListNode(ctx);
            node.items = new ArrayList();
            reader.parseChildren(tag, node, (Function3) new LambdaDispatcher(8));
            return node;
        }
        if (tag.equalsIgnoreCase("LinearRing")) {
            ItemListNode node = new ItemListNode(ctx);
            node.items = new ArrayList();
            reader.parseChildren(tag, node, (Function3) new LambdaDispatcher(9));
            return node;
        }
        if (tag.equalsIgnoreCase("Polygon")) {
            MixedNode node = new MixedNode(ctx);
            reader.parseEachChild(tag, (r, t) -> {
                boolean outer = t.equalsIgnoreCase("outerBoundaryIs");
                if (outer || t.equalsIgnoreCase("innerBoundaryIs")) {
                    r.parseEachChild(t, (r2, ring) -> {
                        if (ring.equalsIgnoreCase("LinearRing")) {
                            ItemListNode list = (ItemListNode) parseKmlGeometry(ring, ctx);
                            if (outer) {
                                node.mainList = list;
                            } else {
                                node.extraLists.add(list);
                            }
                        }
                        return Unit.INSTANCE;
                    });
                }
                return Unit.INSTANCE;
            });
            return node;
        }
        if (tag.equalsIgnoreCase("MultiGeometry")) {
            CompositeNode node = new CompositeNode(ctx);
            node.items = new ArrayList();
            reader.parseChildren(tag, node, (Function3) new KmlTagParser(ctx, 3));
            return node;
        }
        if (tag.equalsIgnoreCase("gx:MultiTrack")) {
            NestedGroupNode node = new NestedGroupNode(ctx);
            node.items = new ArrayList();
            reader.parseChildren(tag, node, (Function3) new KmlTagParser(ctx, 2));
            return node;
        }
        if (tag.equalsIgnoreCase("gx:Track")) {
            return buildTrack(ctx);
        }
        if (isGeometryTag(tag)) {
            skipElement(reader, tag);
        }
        return null;
    }

    /**
     * Reads the gx:Track whose start tag the context's reader stands on, up to its end tag: each
     * gx:coord ("lon lat [alt]") is a location, the n-th one taking the time of the n-th
     * {@code when} (a KML dateTime, see {@link TimeStamp#DATE_FORMATS}). The track's other
     * content (angles, model, extended data) is read past.
     *
     * @return a {@link ListNode} holding the locations in document order
     */
    @SuppressWarnings("unchecked")
    public static ListNode buildTrack(KmlParseContext ctx) {
        XmlReader reader = ctx.e;
        String tag = reader.getLocalName();
        ctx.d = tag;
        ListNode node = new ListNode(ctx);
        ArrayList<Location> locations = new ArrayList<>();
        ArrayList<Long> times = new ArrayList<>();
        reader.parseEachChild(tag, (r, t) -> {
            if (t.equalsIgnoreCase("when")) {
                times.add(parseKmlTime(r.readText()));
            } else if (t.equalsIgnoreCase("gx:coord")) {
                String[] parts = r.readText().trim().split("\\s+");
                try {
                    if (parts.length >= 2) {
                        Location loc = new Location(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]));
                        if (parts.length >= 3) {
                            loc.setAltitude(Double.parseDouble(parts[2]));
                        }
                        locations.add(loc);
                    } else {
                        locations.add(null);
                    }
                } catch (NumberFormatException e) {
                    // not a coordinate: skipped, its place kept so later times stay matched
                    locations.add(null);
                }
            }
            return Unit.INSTANCE;
        });
        for (int i = 0, n = Math.min(locations.size(), times.size()); i < n; i++) {
            Long time = times.get(i);
            if (time != null && locations.get(i) != null) {
                locations.get(i).setTime(time);
            }
        }
        locations.removeAll(Collections.singleton(null));
        node.items = locations;
        return node;
    }

    /** Time of a KML dateTime text in epoch milliseconds, or null when no form fits. */
    private static Long parseKmlTime(String text) {
        String value = text.trim();
        if (value.isEmpty()) {
            return null;
        }
        for (String format : TimeStamp.DATE_FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(value).getTime();
            } catch (Exception e) {
                // next form
            }
        }
        return null;
    }

    /**
     * Locations of a KML coordinates text: tuples "lon,lat[,alt]" separated by white space.
     * Tuples that are no numbers are left out.
     *
     * @return the locations in the order of the text (empty for an empty text)
     */
    public static ArrayList<Location> parseLocations(String text) {
        ArrayList<Location> result = new ArrayList<>();
        if (text == null) {
            return result;
        }
        String trimmed = text.trim().replaceAll("\\s*,\\s*", ",");
        if (trimmed.isEmpty()) {
            return result;
        }
        for (String tuple : trimmed.split("\\s+")) {
            String[] parts = tuple.split(",");
            if (parts.length < 2) {
                continue;
            }
            try {
                Location loc = new Location(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]));
                if (parts.length >= 3 && !parts[2].isEmpty()) {
                    loc.setAltitude(Double.parseDouble(parts[2]));
                }
                result.add(loc);
            } catch (NumberFormatException e) {
                // not a coordinate: left out
            }
        }
        return result;
    }

    /**
     * Reads a KML vec2 element (overlayXY, screenXY, rotationXY, size) from the attributes of the
     * element the reader stands on: x and y (default 1) in their units xunits and yunits
     * ("fraction" (default), "pixels", "insetPixels"). The result holds x in
     * {@link NearestCollector#maxDistance} with its unit in {@code bestNode}, y in
     * {@code bestDistance} with its unit in {@code target}, as
     * {@link NearestCollector#computeOffsets} reads them.
     */
    public static NearestCollector parseHotSpot(XmlReader reader) {
        NearestCollector result = new NearestCollector();
        result.maxDistance = parseVecValue(reader.getAttribute("x", false));
        result.bestNode = parseVecUnit(reader.getAttribute("xunits", false));
        result.bestDistance = parseVecValue(reader.getAttribute("y", false));
        result.target = parseVecUnit(reader.getAttribute("yunits", false));
        return result;
    }

    private static double parseVecValue(String text) {
        if (text == null) {
            return 1.0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 1.0;
        }
    }

    private static InsetUnit parseVecUnit(String text) {
        if (text != null) {
            if (text.trim().equalsIgnoreCase("pixels")) {
                return InsetUnit.PIXELS;
            }
            if (text.trim().equalsIgnoreCase("insetPixels")) {
                return InsetUnit.INSET_PIXELS;
            }
        }
        return InsetUnit.FRACTION;
    }

    // endregion

    // region List rows with a location

    /**
     * The location that a list row stands for, measured against {@code reference} by the
     * location lists (BaseLocationAdapter): the row's payload when it is a location, the location
     * of a point, of a geocache waypoint with known coordinates, or the point of a track nearest
     * to the reference; null for a row without one.
     */
    public static Location getLocationOf(app.listing.ListItemParams item, Location reference) {
        Object payload = item.payload;
        if (payload instanceof Location) {
            return (Location) payload;
        }
        if (payload instanceof locus.api.objects.geoData.Point) {
            return ((locus.api.objects.geoData.Point) payload).getLocation();
        }
        if (payload instanceof locus.api.objects.geocaching.GeocachingWaypoint) {
            locus.api.objects.geocaching.GeocachingWaypoint waypoint =
                    (locus.api.objects.geocaching.GeocachingWaypoint) payload;
            // both coordinates 0: the waypoint has no known location
            if (waypoint.X == 0.0 && waypoint.Y == 0.0) {
                return null;
            }
            return new Location(waypoint.Y, waypoint.X);
        }
        if (payload instanceof locus.api.objects.geoData.Track) {
            Location nearest = null;
            double best = Double.MAX_VALUE;
            for (Location loc : ((locus.api.objects.geoData.Track) payload).getPoints()) {
                double dist = geometry.LocationUtils.distance(reference, loc);
                if (dist < best) {
                    best = dist;
                    nearest = loc;
                }
            }
            return nearest;
        }
        return null;
    }

    // endregion
}
