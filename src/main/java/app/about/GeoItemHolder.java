/*
 * Lets an object expose the GeoData item it holds through getItem.
 */
package app.about;

import locus.api.objects.geoData.GeoData;

public interface GeoItemHolder {
    GeoData getItem();
}
