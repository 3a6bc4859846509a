package app.device;

import app.importer2.BaseImporter;
import app.kml.KmlContainer;
import app.kml.KmlGroundOverlay;
import app.kml.KmlParseContext;
import app.kml.KmlPlacemark;
import app.kml.KmlScreenOverlay;
import app.kml.Placemark;
import app.kml.color.CompositeNode;
import app.kml.color.CountableNode;
import app.kml.color.ItemListNode;
import app.kml.color.ListNode;
import app.kml.color.LocationNode;
import app.kml.color.MixedNode;
import app.kml.color.NestedGroupNode;
import app.kml.color.SimpleListNode;

import java.util.List;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

/**
 * Hands one parsed KML feature to the import (GpxFormatReader format 1, for each top-level feature
 * that AppHelpers.parseKmlFeature reads).
 *
 * From its caller and the importer's API: a Document or Folder hands on its children in order; a
 * Placemark's Point becomes a waypoint and its line (LineString, LinearRing, gx:Track) a track, both
 * named and described from the placemark, as the GPX import fills wpt and trk; a MultiGeometry or
 * gx:MultiTrack gives one item for each part; a Polygon gives its outer boundary as a track; ground
 * and screen overlays go to the importer's overlay methods. The context goes along as the GPX and LOC
 * imports pass theirs.
 */
public final class KmlFeatureImport {

    /** GeoData parameter of the description, as the GPX import stores "desc" (GpxDocumentParser). */
    private static final int PAR_DESCRIPTION = 30;

    private KmlFeatureImport() {
    }

    public static void handleFeature(Placemark feature, KmlParseContext context, BaseImporter importer) {
        if (feature instanceof KmlContainer) {
            for (Object child : ((KmlContainer) feature).children) {
                handleFeature((Placemark) child, context, importer);
            }
        } else if (feature instanceof KmlPlacemark) {
            addGeometry((KmlPlacemark) feature, ((KmlPlacemark) feature).geometry, context, importer);
        } else if (feature instanceof KmlGroundOverlay) {
            importer.addGroundOverlay((KmlGroundOverlay) feature);
        } else if (feature instanceof KmlScreenOverlay) {
            importer.addScreenOverlay((KmlScreenOverlay) feature);
        }
    }

    private static void addGeometry(KmlPlacemark placemark, CountableNode geometry,
            KmlParseContext context, BaseImporter importer) {
        if (geometry instanceof LocationNode) {
            Location location = ((LocationNode) geometry).location;
            if (location != null) {
                Point point = new Point(nameOf(placemark), location);
                describe(point, placemark);
                importer.addPointImport2(point, context);
            }
        } else if (geometry instanceof SimpleListNode) {
            addTrack(placemark, ((SimpleListNode) geometry).items, context, importer);
        } else if (geometry instanceof ItemListNode) {
            addTrack(placemark, ((ItemListNode) geometry).items, context, importer);
        } else if (geometry instanceof ListNode) {
            addTrack(placemark, ((ListNode) geometry).items, context, importer);
        } else if (geometry instanceof MixedNode) {
            ItemListNode outer = ((MixedNode) geometry).mainList;
            if (outer != null) {
                addTrack(placemark, outer.items, context, importer);
            }
        } else if (geometry instanceof NestedGroupNode) {
            for (Object part : ((NestedGroupNode) geometry).items) {
                addTrack(placemark, ((ListNode) part).items, context, importer);
            }
        } else if (geometry instanceof CompositeNode) {
            for (Object part : ((CompositeNode) geometry).items) {
                addGeometry(placemark, (CountableNode) part, context, importer);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void addTrack(KmlPlacemark placemark, List<?> locations,
            KmlParseContext context, BaseImporter importer) {
        if (locations == null) {
            return;
        }
        Track track = new Track();
        track.q(nameOf(placemark));
        track.setPoints((List<Location>) locations);
        describe(track, placemark);
        // The importer drops a track of fewer than two locations.
        importer.addTrackImport2(track, context);
    }

    private static String nameOf(Placemark placemark) {
        String name = placemark.getName();
        return name != null ? name : "";
    }

    private static void describe(GeoData item, Placemark placemark) {
        // the placemark's description as this version shows it (ItemActionsFactory's description
        // action): its text followed by the table of its extended data, so the import keeps both
        String description = placemark.buildBalloonHtml();
        if (!description.isEmpty()) {
            item.a(PAR_DESCRIPTION, description);
        }
    }
}
