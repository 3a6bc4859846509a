package app.tasks;

import app.guide.GuidanceManager;
import app.location.guidance.LocationTracker;
import app.location.guidance.PointGuidance;
import app.locus.util2.LocusUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import locus.api.objects.geoData.Point;

/**
 * A task posted to the main thread; {@link #index} picks what it does with {@link #first} and
 * {@link #second}.
 */
public final class IndexedTask implements Function0, Runnable {
    public final int index;
    public final Object first;
    public final Object second;

    public IndexedTask(int index, Object first, Object second) {
        this.index = index;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 17: {
                // GuidanceManager.isGuidePoint: the point that a point guidance leads to was
                // loaded or stored again as a new instance with the same id. The guide takes the
                // new instance, so its name and position follow the change, and is fed the last
                // known fix at once, as a newly started guide is.
                LocationTracker tracker = (LocationTracker) first;
                Point point = (Point) second;
                GuidanceManager manager = LocusUtils.getCache();
                // Only while this guide still runs; a guide stopped or replaced meanwhile is left.
                if (manager.currentGuide == tracker && tracker instanceof PointGuidance) {
                    ((PointGuidance) tracker).target = point;
                    tracker.onNewLocation(altitude.LocationTracker.getLastLocation(true));
                }
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("case " + index + " not written");
        }
    }

    @Override
    public final void run() {
        invoke();
    }
}
