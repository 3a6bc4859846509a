/*
 * Wraps an opened camera together with a close guard that counts leases. Construction builds the
 * guard on the given scope, launches the guard's task while holding the guard's monitor, then
 * launches a second task on the same scope. acquire hands out leases until the guard is flagged,
 * and the first lease cancels the guard's pending job. replaceRequest swaps in a new CameraState
 * and cancels the old one. release cancels pending guard work and closes the camera.
 */
package app.camera4;

import app.config.CameraId;
import app.coroutine.Lease;
import app.coroutine.TaskCoroutine;
import app.dispatch4.MultiLambda;
import app.flow2.FlowPredicate;
import app.map.codec.MapCodecController;
import app.searchpager.SwitchLambda;
import app.ui2.SuspendTask;
import kotlin.text.CharsKt;
import app.values.Unit2;

import java.util.Set;

public final class ActiveCamera {
    public final EmailCredentials camera;
    public final Set sharedCameraIds;
    public final MapCodecController closeGuard;
    public CameraState pendingRequest;

    public ActiveCamera(EmailCredentials emailCredentials, Set set, kotlinx.coroutines.CoroutineScope coroutineScope, SwitchLambda switchLambda) {
        emailCredentials.getClass();
        coroutineScope.getClass();
        this.camera = emailCredentials;
        this.sharedCameraIds = set;
        // closeCallback binds switchLambda and this camera and becomes the guard's secondary slot.
        MultiLambda closeCallback = new MultiLambda(25, switchLambda, this);
        coroutineScope.getClass();
        MapCodecController closeGuard = new MapCodecController();
        closeGuard.primary = coroutineScope;
        closeGuard.secondary = closeCallback;
        closeGuard.tertiary = new Object();
        // The guard job is stored while holding tertiary, the same monitor acquire uses to read
        // and clear extra.
        synchronized (closeGuard.tertiary) {
            closeGuard.extra = kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new TaskCoroutine(closeGuard, null, 1));
        }
        this.closeGuard = closeGuard;
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SuspendTask(this, null, 20));
    }

    /**
     * Takes a lease on the camera; returns null once the close guard has been released.
     * The first lease cancels the pending job held by the guard.
     */
    public final Lease acquire() {
        MapCodecController closeGuard = this.closeGuard;
        synchronized (closeGuard.tertiary) {
            // Once flag is set the guard hands out no more leases, so the caller gets null.
            if (closeGuard.flag) {
                return null;
            }
            // state counts leases taken, and only the step from 0 to 1 cancels and clears the
            // pending job. For example, a second acquire moves state from 1 to 2 and does not
            // touch extra.
            if (++closeGuard.state == 1) {
                kotlinx.coroutines.Job pendingJob = (kotlinx.coroutines.Job) closeGuard.extra;
                if (pendingJob != null) {
                    pendingJob.cancel(null);
                }
                closeGuard.extra = null;
            }
        }
        return new Lease(closeGuard);
    }

    public final Object awaitIdle(kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        Object collect = kotlinx.coroutines.flow.FlowKt.first(this.camera.state, new FlowPredicate(2, 2, null), continuation);
        // first suspends until camera.state emits a value the predicate accepts. A direct result
        // is mapped to Unit2, while the suspension marker is handed back to the caller.
        return collect != jk0.a_2.COROUTINE_SUSPENDED ? Unit2.INSTANCE : collect;
    }

    public final void release() {
        this.closeGuard.cancelPending();
        this.camera.close();
    }

    public final Unit2 replaceRequest(CameraState cameraState, Lease lease) {
        Unit2 unit2 = Unit2.INSTANCE;
        // The new request is stored before the old one is cancelled, so the field already points
        // to the replacement when cancel runs.
        CameraState previousRequest = this.pendingRequest;
        this.pendingRequest = cameraState;
        if (previousRequest != null) {
            previousRequest.cancel(null);
        }
        kotlinx.coroutines.flow.MutableStateFlow stateFlow = this.camera.state;
        synchronized (cameraState.lock) {
            // If the new state is already closed, the lease is released here. Otherwise the state
            // keeps both the lease and its launched open job, set together under the state's lock.
            if (cameraState.closed) {
                lease.release();
            } else {
                cameraState.openJob = kotlinx.coroutines.BuildersKt.launch(cameraState.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SuspendTaskLambda(stateFlow, cameraState, null, 1));
                cameraState.lease = lease;
            }
        }
        return unit2;
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(CameraId.formatId(this.camera.cameraId));
        int hashCode = hashCode();
        CharsKt.checkRadix(16);
        // The identity hash in hexadecimal tells apart instances that share a camera id.
        String num = Integer.toString(hashCode, 16);
        num.getClass();
        return "ActiveCamera(cameraId=" + valueOf + ")@" + num;
    }
}
