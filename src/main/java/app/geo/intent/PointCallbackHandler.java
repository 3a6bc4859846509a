/*
 * Load and save callbacks for a WaypointUpdater: each writes the incoming point through the
 * updater's saveNewPoint, after first removing the stored records it replaces.
 */
package app.geo.intent;

import config.ConfigFactory;

import app.db2.BaseItemsDatabase;

import locus.api.objects.geoData.Point;

public final class PointCallbackHandler extends PointUpdateTest {
    public final WaypointUpdater parentHandler;

    public PointCallbackHandler(WaypointUpdater waypointUpdater, boolean z, int i) {
        super(z, i);
        this.parentHandler = waypointUpdater;
    }

    @Override
    public final boolean onLoadPoint(String str, Point point) {
        WaypointUpdater waypointUpdater = this.parentHandler;
        if (waypointUpdater.isGeocache) {
            // When the parent handles a geocache, the point's own stored record is deleted by id
            // before it is saved anew.
            BaseItemsDatabase.deleteItemDefault(ConfigFactory.getPointsDatabase(), point.a, true, 4);
        }
        return waypointUpdater.saveNewPoint(str, point);
    }

    @Override
    public final boolean onSavePoint(String str, Point point) {
        BaseItemsDatabase database = ConfigFactory.getPointsDatabase();
        WaypointUpdater waypointUpdater = this.parentHandler;
        if (waypointUpdater.isGeocache) {
            BaseItemsDatabase.deleteItemDefault(database, point.a, true, 4);
        }
        // The record being replaced is found by moveResult. Its data is merged into the incoming
        // point first, so fields the incoming point lacks survive, and only then is that record
        // deleted.
        Point originalPoint = (Point) database.getItem(waypointUpdater.moveResult);
        if (originalPoint != null) {
            WaypointActions.mergePointWithDefaults(point, originalPoint, false, true);
        }
        BaseItemsDatabase.deleteItemDefault(database, waypointUpdater.moveResult, true, 4);
        return waypointUpdater.saveNewPoint(str, point);
    }

    @Override
    public final boolean canEditPoint(Point point) {
        return false;
    }
}
