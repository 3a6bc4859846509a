/*
 * Pairs a zoom level with an area parsed from text, either WKT behind a "wkt:" prefix or tracks
 * read from the text.
 */
package app.elevation;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.text.StringsKt;

import geometry.GeometryConverter;
import geometry.GeometryUtils;

import java.util.ArrayList;

import locus.api.objects.geoData.Track;

import reflect.proxy.ExtractResult;

import shape.BoundingBox3;

public final class LayerDefinition {
    public final int zoom;
    /**
     * Stays null when no geometry could be parsed.
     */
    public BoundingBox3 geometry;

    public LayerDefinition(int zoom, String wkt) {
        this.zoom = zoom;
        this.geometry = null;
        // The prefix is the text before the first colon, compared ignoring case; with no colon it
        // is empty, so "WKT:POLYGON(...)" parses "POLYGON(...)" while plain text goes to track
        // extraction.
        if ((StringsKt.contains(wkt, ":", false) ? wkt.substring(0,
                StringsKt.indexOf(wkt, ":", 0, false)) : "").equalsIgnoreCase("wkt")) {
            this.geometry = GeometryUtils.fromWkt(wkt.substring(
                    StringsKt.indexOf(wkt, ":", 0, false) + 1));
            return;
        }
        for (Track track : (ArrayList<Track>) ExtractResult.extractTracks(wkt, null)) {
            // Each track with at least three G0 entries overwrites geometry, so the last such
            // track wins; others are logged as warnings when CORE allows priority 5.
            if (track != null && track.G0.size() >= 3) {
                this.geometry = GeometryConverter.toPolygon2(track.G0);
            } else {
                LogCategory source = LogCategory.CORE;
                if (source.minPriority.getValue() <= 5) {
                    ILogger iLogger = Logger.instance;
                    if (iLogger == null) {
                        iLogger = LoggerDefault.INSTANCE;
                    }
                    iLogger.warn(Logger.buildTag(source, null), "handleLoadedTrack(" + track + "), invalid track object", null);
                }
            }
        }
    }

    @Override
    public final String toString() {
        BoundingBox3 boundingBox3 = this.geometry;
        // Shows zoom and the geometry count, or null when no geometry was set.
        return "LayerDefinition[zoom: " + this.zoom + "geom: " + (boundingBox3 != null ? boundingBox3.getCount() : null) + "]";
    }
}
