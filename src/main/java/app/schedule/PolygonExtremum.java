/*
 * Computes one extreme coordinate over a polygon's points, picked by kind, for Polygon's LazyValue
 * fields. Each case walks the list once, seeded with the first point, and keeps the best value so
 * far. An empty list throws NoSuchElementException through Preconditions. The result is returned
 * boxed as a Double.
 */
package app.schedule;

import kotlin.jvm.functions.Function0;

import java.util.Iterator;

public final class PolygonExtremum implements Function0 {
    /**
     * 0 is smallest longitude, 1 largest longitude, 2 smallest latitude, and any other value
     * largest latitude.
     */
    public final int kind;
    public final Polygon polygon;

    public PolygonExtremum(Polygon polygon, int kind) {
        this.kind = kind;
        this.polygon = polygon;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Double result = null;
        Polygon polygon = this.polygon;
        switch (kind) {
            case 0: {
                // Smallest longitude
                Iterator iterator = polygon.points.iterator();
                // The first point seeds the search. With a single point, the loop is skipped and
                // that point's value is returned.
                if (iterator.hasNext()) {
                    Object best = iterator.next();
                    if (iterator.hasNext()) {
                        double bestLon = ((GeoPoint) best).lon;
                        do {
                            Object next = iterator.next();
                            double lon = ((GeoPoint) next).lon;
                            // Only a strictly smaller value replaces the best, so ties keep the
                            // earlier point. Longitudes [3.0, -1.5, 2.0] give -1.5. Under
                            // Double.compare, -0.0 ranks below 0.0 and NaN above everything, so
                            // NaN never ends up as the minimum.
                            if (Double.compare(bestLon, lon) > 0) {
                                best = next;
                                bestLon = lon;
                            }
                        } while (iterator.hasNext());
                    }
                    result = ((GeoPoint) best).lon;
                } else {
                    // An empty points list ends here with NoSuchElementException.
                    Preconditions.failNoSuchElement();
                }
                return result;
            }
            case 1: {
                // Largest longitude
                Iterator iterator = polygon.points.iterator();
                if (iterator.hasNext()) {
                    Object best = iterator.next();
                    if (iterator.hasNext()) {
                        double bestLon = ((GeoPoint) best).lon;
                        do {
                            Object next = iterator.next();
                            double lon = ((GeoPoint) next).lon;
                            // Longitudes [3.0, -1.5, 2.0] give 3.0. Because NaN ranks above
                            // everything under Double.compare, any NaN longitude becomes the
                            // maximum.
                            if (Double.compare(bestLon, lon) < 0) {
                                best = next;
                                bestLon = lon;
                            }
                        } while (iterator.hasNext());
                    }
                    result = ((GeoPoint) best).lon;
                } else {
                    Preconditions.failNoSuchElement();
                }
                return result;
            }
            case 2: {
                // Smallest latitude
                Iterator iterator = polygon.points.iterator();
                if (iterator.hasNext()) {
                    Object best = iterator.next();
                    if (iterator.hasNext()) {
                        double bestLat = ((GeoPoint) best).lat;
                        do {
                            Object next = iterator.next();
                            double lat = ((GeoPoint) next).lat;
                            // Works like the longitude minimum, but on lat.
                            if (Double.compare(bestLat, lat) > 0) {
                                best = next;
                                bestLat = lat;
                            }
                        } while (iterator.hasNext());
                    }
                    result = ((GeoPoint) best).lat;
                } else {
                    Preconditions.failNoSuchElement();
                }
                return result;
            }
            default: {
                // Largest latitude
                Iterator iterator = polygon.points.iterator();
                if (iterator.hasNext()) {
                    Object best = iterator.next();
                    if (iterator.hasNext()) {
                        double bestLat = ((GeoPoint) best).lat;
                        do {
                            Object next = iterator.next();
                            double lat = ((GeoPoint) next).lat;
                            // Works like the longitude maximum, but on lat. Any NaN latitude wins.
                            if (Double.compare(bestLat, lat) < 0) {
                                best = next;
                                bestLat = lat;
                            }
                        } while (iterator.hasNext());
                    }
                    result = ((GeoPoint) best).lat;
                } else {
                    Preconditions.failNoSuchElement();
                }
                return result;
            }
        }
    }
}
