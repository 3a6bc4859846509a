package app.recording2;

import app.geo.intent.PointUpdateTest;
import app.settings.ui2.Deadline;

import locus.api.objects.geoData.Point;

/**
 * Listener for points that already exist during import. It counts saved and rejected points
 * and stores each handled point over the recorder.
 *
 */
public final class FolderPointListener extends PointUpdateTest {

    public final FolderTrackRecorder recorder;
    public final Deadline settings;

    /**
     * Create new listener based on given parameters.
     */
    public FolderPointListener(FolderTrackRecorder recorder, Deadline settings, boolean interactive) {
        super(interactive, -1);
        this.recorder = recorder;
        this.settings = settings;
    }

    @Override
    public final boolean onLoadPoint(String fileName, Point loadPoint) {
        // Loaded points are stored with -1 as last id and no flag. addPointCache uses the same
        // values for points without a duplicate.
        return recorder.storePoint(loadPoint, -1, false);
    }

    @Override
    public final boolean onSavePoint(String fileName, Point pointToSave) {
        recorder.statistics.overwrittenCount++;
        // Saving replaces the point whose id the recorder's last duplicate check left in lastId.
        return recorder.storePoint(pointToSave, recorder.lastId, settings.infinite);
    }

    @Override
    public final boolean canEditPoint(Point loadPoint) {
        // Every edit check counts as a rejection and is always allowed.
        recorder.statistics.skippedCount++;
        return true;
    }
}
