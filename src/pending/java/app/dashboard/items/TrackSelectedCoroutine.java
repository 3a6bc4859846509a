/*
 * Coroutine body that loads a track by id and hands it to a TrackViewModel. byId chooses the
 * loader: getTrackFullDb2 when true, getTrack otherwise. A found track goes to selectTrack; a
 * missing one logs a warning in the CORE category and puts an error into the model's trackHolder.
 * create copies the three fields onto a new continuation, and invoke runs a fresh copy each time.
 */
package app.dashboard.items;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import locus.api.objects.geoData.Track;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.form.UiStateHolder;
import app.error.ErrorInfo;
import app.track4.TrackUtils;
import app.camera4.CameraUtils;
import app.locus.util3.AppUtils;

public final class TrackSelectedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean byId;
    public final long trackId;
    public final TrackViewModel listener;

    public TrackSelectedCoroutine(boolean z, long j, TrackViewModel trackViewModel, Continuation continuation) {
        super(2, continuation);
        this.byId = z;
        this.trackId = j;
        this.listener = trackViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TrackSelectedCoroutine(this.byId, this.trackId, this.listener, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TrackSelectedCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed result goes through throwIfError before any loading starts.
        AppUtils.throwIfError(obj);
        Track trackFullDb2 = this.byId ? TrackUtils.getTrackFullDb2(this.trackId) : TrackUtils.getTrack(this.trackId);
        if (trackFullDb2 != null) {
            this.listener.selectTrack(trackFullDb2);
        } else {
            long j = this.trackId;
            LogCategory logCategory = LogCategory.CORE;
            // The warning is built and sent only when CORE's minimum priority value is at most 5,
            // so filtered-out messages are never formatted.
            if (logCategory.minPriority.getValue() <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    // Falls back to LoggerDefault when no logger instance is set.
                    logger = LoggerDefault.INSTANCE;
                }
                String buildTag = Logger.buildTag(logCategory, null);
                logger.warn(buildTag, CameraUtils.concatLongStrings(j, "onNewTrackSelected(", "), unable to load a track"), null);
            }
            // Records the failure with code -1 on the trackHolder instead of selecting any track.
            UiStateHolder.setError(this.listener.trackHolder, new ErrorInfo(-1, null, null, 6));
        }
        return Unit.INSTANCE;
    }
}
