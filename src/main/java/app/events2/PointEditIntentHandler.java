/*
 * Handles intents after a point edit, in one of two modes fixed by type. Type 0 hands the intent
 * and callback to an ActionTask on a new thread. Any other type reads PointEditMeta from the
 * intent and applies it directly. A non-negative track id means the meta updates a waypoint of
 * that track; otherwise the point is looked up by id in MapItemCache and saved through
 * PointEditor. Every path returns Unit.
 */
package app.events2;

import android.content.Intent;

import app.event.OnTaskResult;
import app.mapitems.MapItemCache;
import app.pointedit.PointEditor;
import app.helpers.AppHelpersKt;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.track4.TrackUtils;
import app.util3.AppUtilsKt;

import com.dradenia.android.library.androidCore.settings.values.PrefLong;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.pointScreenEdit.PointEditMeta;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

public final class PointEditIntentHandler implements Function1<Object, Unit> {
    public final OnTaskResult callback;
    public final int type;

    public PointEditIntentHandler(OnTaskResult onTaskResult, int i) {
        this.type = i;
        this.callback = onTaskResult;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.type) {
            case 0:
                Intent it = (Intent) obj;
                it.getClass();
                // The work runs on its own thread, so invoke returns without waiting for
                // ActionTask to finish.
                new Thread(new ActionTask(0, it, this.callback)).start();
                return Unit.INSTANCE;
            default:
                OnTaskResult callback = this.callback;
                Intent it2 = (Intent) obj;
                it2.getClass();
                PointEditMeta pointEditMeta = AppHelpersKt.readPointEditMeta(it2);
                // A null meta is only logged. The warning is written when the CORE category's
                // minimum level is 5 or below, and no toast is shown.
                if (pointEditMeta == null) {
                    LogCategory logCategory = LogCategory.CORE;
                    if (logCategory.minPriority.level <= 5) {
                        ILogger logger = Logger.delegate;
                        (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.createTag(logCategory, null), "onEvent(" + callback + "), unable to handle received intent: " + it2 + ", edited point probably already saved", null);
                    }
                } else {
                    long trackId = pointEditMeta.getTrackId();
                    // A track id of 0 or more selects the waypoint branch. A negative id means a
                    // standalone point, which is found by its point id instead.
                    if (trackId >= 0) {
                        Track track = TrackUtils.getTrack(trackId);
                        // Returns early only when the track exists and updateWaypoint reports
                        // success. A missing track or a false result falls through to the alert
                        // toast.
                        if (track != null && AppUtilsKt.updateWaypoint(track, pointEditMeta)) {
                            return Unit.INSTANCE;
                        }
                    } else {
                        Point findPointById = MapItemCache.findPointById(pointEditMeta.getPointId());
                        if (findPointById != null) {
                            PrefLong prefLong = PointEditor.lastFolderIdPref;
                            // A non-null result from editAndSavePoint counts as success. Null, or
                            // a point missing from the cache, falls through to the toast.
                            if (PointEditor.editAndSavePoint(findPointById, pointEditMeta, false) != null) {
                                return Unit.INSTANCE;
                            }
                        }
                    }
                    // Reached only on failure: the track is missing or its update failed, or the
                    // point is missing or its save returned null. The short alert toast is then
                    // shown with no delay.
                    ToastDuration toastDuration = ToastDuration.SHORT;
                    ToastBuilder toastBuilder = new ToastBuilder(MessageType.ALERT, toastDuration, null, 4);
                    toastBuilder.text = "T:Problem while updating point";
                    toastBuilder.show(0L);
                }
                return Unit.INSTANCE;
        }
    }
}
