/*
 * Background task that saves a hidden copy of the dialog's track as a new track. visit copies the
 * track and inverts its maneuvers when compact is set. When reverse is set it rebuilds the track
 * through filterManeuvers. It then sets the name, a type attribute and two fields from the source,
 * and adds the result wrapped with the given timestamp. succeeded carries the outcome from visit
 * to finish, so finish relies on visit having run first.
 */
package app.valsatix;

import app.ads.GeneralUtilsKt;
import app.geo.intent.PointUtils;
import app.guide.SmoothingLevel;
import app.guide.TrackSmoother;
import app.map.util.LocusUtils;
import app.progress.TaskContext;
import app.time.TimeSource;
import app.toast.Toaster;
import app.track2.ElmeVio;
import app.track4.TrackUtils;
import app.track4.TrackUtils2;
import app.ui.helpers.AppHelpers;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import geometry.model.TreeVisitor;

import java.util.ArrayList;
import java.util.Iterator;

import locus.api.objects.extra.PointRteAction;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

import track.TrackWrapper;

public final class ExportTask extends TreeVisitor {
    public final String name;
    public final CopyTrackDialog owner;
    public final boolean reverse;
    public final String type;
    public final long timestamp;
    public boolean succeeded;
    public final boolean compact;

    public ExportTask(CopyTrackDialog owner, boolean compact, boolean reverse, String name, String type, long timestamp) {
        super(4);
        this.owner = owner;
        this.compact = compact;
        this.reverse = reverse;
        this.name = name;
        this.type = type;
        this.timestamp = timestamp;
    }

    /**
     * Walks the I0 list from last to first and keeps points whose maneuver is undefined, no
     * maneuver, name change only, state entry or place pass, giving each a hash id. A null entry
     * counts as undefined and is kept. The kept points end up in reverse order: if a, b and c are
     * all kept, the list is c, b, a. They are then inserted through a track session into a
     * medium-smoothed track built from the input, and that smoothed track is returned.
     */
    public static Track filterManeuvers(Track track) {
        ArrayList arrayList = new ArrayList();
        for (int size = track.I0.size() - 1; -1 < size; size--) {
            PointRteAction navManeuver;
            Point point = (Point) track.I0.get(size);
            if (point != null) {
                navManeuver = LocusUtils.getNavManeuver(point);
            } else {
                navManeuver = PointRteAction.UNDEFINED;
            }
            if (navManeuver == PointRteAction.UNDEFINED || navManeuver == PointRteAction.NO_MANEUVER || navManeuver == PointRteAction.NO_MANEUVER_NAME_CHANGE || navManeuver == PointRteAction.ENTER_STATE || navManeuver == PointRteAction.PASS_PLACE) {
                PointUtils.assignHashId(point);
                arrayList.add(point);
            }
        }
        Track track2 = new TrackSmoother(track, SmoothingLevel.MEDIUM).buildSmoothedTrack(1000000001L);
        ElmeVio createTrackSession = app.trackedit.TrackSessions.createTrackSession(track2, null);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            createTrackSession.insertPoint((Point) it.next(), false, false);
        }
        return track2;
    }

    @Override // geometry.model.TreeVisitor
    public final void visit(TaskContext taskContext) {
        try {
            Track copyTrack = TrackUtils2.copyTrack(this.owner.getTrack(), true, TimeSource.getNetworkTime(), 1);
            if (this.compact) {
                TrackUtils.invertManeuvers(copyTrack);
            }
            Track filterManeuvers = this.reverse ? filterManeuvers(copyTrack) : copyTrack;
            filterManeuvers.b = this.name;
            filterManeuvers.a(30, this.type);
            // J0 and f are read again from the owner's track, not taken from the copy.
            filterManeuvers.J0 = this.owner.getTrack().J0;
            filterManeuvers.f = this.owner.getTrack().f;
            TrackWrapper trackWrapper = new TrackWrapper(filterManeuvers, LocusUtils.getGeoDataByte(filterManeuvers));
            long j = this.timestamp;
            // The track is added hidden, and lastUpdated is the timestamp given at construction,
            // not the time of the copy.
            trackWrapper.visible = false;
            trackWrapper.lastUpdated = j;
            GeneralUtilsKt.addTrack(trackWrapper);
            // Set only after addTrack returns, so any exception earlier in visit leaves it false.
            this.succeeded = true;
        } catch (Exception e) {
            LogCategory logCategory = LogCategory.CORE;
            // The error is logged only when the CORE category's minimum level is 6 or lower.
            // LoggerDefault is used when no logger instance is set.
            if (logCategory.minPriority.level <= 6) {
                ILogger iLogger = Logger.instance;
                if (iLogger == null) {
                    iLogger = LoggerDefault.INSTANCE;
                }
                iLogger.error(Logger.buildTag(logCategory, null), "doInBackground()", e);
            }
        }
    }

    @Override // geometry.model.TreeVisitor
    public final void finish() {
        // On success the user gets a toast and the owner's list is refreshed. On failure no
        // refresh happens and only showCurrentStack is called.
        if (this.succeeded) {
            Toaster.showShort(Toaster.INSTANCE, R.string.process_successful);
            this.owner.refreshList(false, false);
            return;
        }
        Toaster.showCurrentStack();
    }
}
