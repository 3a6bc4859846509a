package app.geocache4;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import locus.api.objects.geoData.Point;

/**
 * Opens the geocache log screen once the "geocaching_log_online" feature is unlocked
 * ({@link GeocacheUtils#openLogGeocache}): the log mode and field-note id are handed on as they
 * were asked for.
 */
public final class GeocacheLogsScreen implements Function0<Unit> {

    public final Activity activity;
    public final Point point;
    public final int mode;
    public final long fieldNoteId;

    public GeocacheLogsScreen(Activity activity, Point point, int mode, long fieldNoteId) {
        this.activity = activity;
        this.point = point;
        this.mode = mode;
        this.fieldNoteId = fieldNoteId;
    }

    @Override
    public Unit invoke() {
        GeocacheUtils.startLogGeocacheActivity(activity, point, mode, fieldNoteId);
        return Unit.INSTANCE;
    }
}
