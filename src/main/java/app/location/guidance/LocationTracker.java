/*
 * Base class for guidance towards a target point, driven by coroutines on the main dispatcher.
 * start() cancels any running jobs, clears lastError and hasLocation, then launches two coroutines
 * in the shared scope: one collects altitude.LocationTracker.trackingFlow through
 * SuspendDispatchLambda, and the other runs SyncSuspendLambda. stop() cancels both jobs and clears
 * their fields but leaves the scope alive, so start() can be called again. Subclasses supply the
 * target, bearing, distance, name, time, notification and location handling. onNewLocation applies
 * a fix and then hands the location to LocusUtils.getCache().updateGuidance.
 */
package app.location.guidance;


import app.dispatch.SuspendDispatchLambda;
import app.sync.coroutine.SyncSuspendLambda;

import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.CoroutineScope;

import app.tasks.ExceptionHandler;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.CoroutineDispatcher;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.concurrent.CancellationException;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineExceptionHandler;
import java.util.concurrent.CancellationException;

import app.locus.util2.LocusUtils;

import app.dispatch20.PathUtils;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public abstract class LocationTracker {

    /**
     * Set by start(), cancelled and nulled by stop(); a non-null value means collection of the
     * tracking flow is running.
     */
    public Job locationJob;
    /**
     * Job of the second coroutine launched by start(); it follows the same lifecycle as
     * locationJob.
     */
    public Job notifyJob;
    public final CoroutineScope scope;

    /**
     * Formatted text of the last failure that onNewLocation logged; it is volatile because
     * coroutine code and callers may read and write it from different threads.
     */
    public volatile String lastError = null;
    /**
     * False from start() until a location has been applied, either by refresh() or onNewLocation.
     */
    public volatile boolean hasLocation = false;

    public LocationTracker() {
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        CoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        // A supervisor job keeps a failing child coroutine from cancelling its sibling or the
        // scope itself.
        CompletableJob job = SupervisorKt.SupervisorJob((Job) null);
        CoroutineContext context = mainDispatcher.plus(job);
        // Child coroutines run on the main dispatcher, and uncaught failures go to
        // ExceptionHandler.
        scope = CoroutineScopeKt.CoroutineScope(context.plus(new ExceptionHandler(CoroutineExceptionHandler.Key, 1)));
    }

    /**
     * Can be called again while running: both existing jobs are cancelled first, so no earlier
     * collector keeps running next to the new ones.
     */
    public void start() {
        Job job = locationJob;

        if (job != null) {
            job.cancel((CancellationException) null);
        }

        job = notifyJob;

        if (job != null) {
            job.cancel((CancellationException) null);
        }

        lastError = null;
        // Clearing this makes the next refresh() seed the guide from the last known location.
        hasLocation = false;

        MutableStateFlow trackingFlow = altitude.LocationTracker.trackingFlow;
        SuspendDispatchLambda collectLambda = new SuspendDispatchLambda(this, null, 18);
        Flow stateCollector = FlowKt.onEach(trackingFlow, collectLambda);
        locationJob = FlowKt.launchIn(stateCollector, scope);

        notifyJob = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncSuspendLambda(this, null, 21));

    }

    /**
     * Only the two jobs are cancelled, not the scope, so the tracker can be started again later.
     */
    public void stop() {
        Job job = locationJob;

        if (job != null) {
            job.cancel((CancellationException) null);
        }

        locationJob = null;

        job = notifyJob;

        if (job != null) {
            job.cancel((CancellationException) null);
        }

        notifyJob = null;
    }

    public abstract Point getTarget();

    public abstract float getBearing();

    public abstract float getDistance();

    public abstract String getName();

    public abstract long getTimeToTarget();

    public abstract void manageNotify(double accumDist);

    public abstract void updateLocation(Location location);

    /**
     * Brings the guide's values up to date before GuidanceManager.updateGuidance reads its bearing
     * and distance (also when a listener is added or the progress is reset, not only on a new
     * fix): a guide that has had no location since start() is given the last known location. A
     * guide that has had one keeps its values; the next fix updates them through onNewLocation.
     */
    public void refresh() {
        if (!hasLocation) {
            updateLocation(altitude.LocationTracker.getLastLocation(true));
            hasLocation = true;
        }
    }

    public final void onNewLocation(Location location) {
        try {
            // If updateLocation throws, hasLocation keeps its previous value and the cache is not
            // updated.
            updateLocation(location);
            hasLocation = true;
            // Runs after the guide's own values are updated, so the cache sees the new bearing and
            // distance.
            LocusUtils.getCache().updateGuidance(location);
        }
        catch (CancellationException e) {
            // Rethrown so that coroutine cancellation is not swallowed by the general handler
            // below.
            throw e;
        }
        catch (Exception e) {
            String message = PathUtils.format("onNewLocationReceived()", e.getClass().getName(), e.getMessage());

            // log each distinct failure only once in a row
            if (!message.equals(lastError)) {
                lastError = message;
                LogCategory coreCategory = LogCategory.CORE;
                // Logs only when the CORE category's minimum priority is at most 6, and uses
                // LoggerDefault when no Logger instance is set.
                if (coreCategory.minPriority.getValue() <= 6) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(coreCategory, null), "onNewLocationReceived()", e);
                }
            }
        }
    }
}
