/*
 * Importer that gathers parsed points into a list instead of storing them, ignores tracks and
 * accepts every file. When the import starts, the list is handed to the target importer as its
 * gcWaypoints.
 */
package app.importer2;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;

import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

/**
 * Collect imported points into list of points
 */
public final class PointCollector extends BaseImporter {

    public final BaseImporter target;
    public final ArrayList<Point> points = new ArrayList<>();

    public PointCollector(@NonNull BaseImporter importTarget) {
        target = importTarget;
    }

    @Override
    public void addPointCache(@NonNull Point point) {
        // Inserting at index 0 keeps the list in reverse arrival order, and each insert shifts the
        // existing elements.
        points.add(0, point);
    }

    @Override
    public void addTrackCache(@NonNull Track track) {
        // not supported
    }

    @Override
    public boolean acceptFile(@NonNull File file) {
        return true;
    }

    @Override
    public void onImportStart() {
        // hand collected points to the target
        target.gcWaypoints = points;
    }

    @Override
    public void onImportEnd() {
    }
}
