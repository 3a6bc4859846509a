/*
 * Groups an icon resource id, the geo data it marks and a map item carrying style, each set once
 * in the constructor.
 */
package app.map.draw;

import locus.api.objects.geoData.GeoData;

import app.overlay.MapItem;

public final class GeoMarker {
    public final int iconResId;
    public final GeoData geoData;
    public final MapItem styleInfo;

    public GeoMarker(int iconResId, GeoData geoData, MapItem styleInfo) {
        this.iconResId = iconResId;
        this.geoData = geoData;
        this.styleInfo = styleInfo;
    }
}
