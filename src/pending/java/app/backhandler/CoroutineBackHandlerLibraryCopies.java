// Library copy (activity-compose PredictiveBackHandler callback), lines unchanged; out of the build.
package app.backhandler;

import com.google.android.gms.internal.ads.nw;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.SendChannel;

import app.activity.BackProgressEvent;

import app.sync.coroutine.SyncSuspendLambda;

import app.picker.BackgroundWorker;

import app.dialog.BackPressCallback;

import app.navigation.BackCallbackAdapter;

/**
 * Feeds back events into a channel consumed by a coroutine in scope. At most one channel and one
 * job exist at a time.
 */
public final class CoroutineBackHandler extends nw {
    public boolean pendingCancel;
    public Channel backChannel;
    public final CoroutineScope scope;
    public Job backJob;
    public Function2 fallbackCallback;

    public CoroutineBackHandler(CoroutineScope scope, BackHandlerOwner owner) {
        super(owner);
        this.scope = scope;
        this.fallbackCallback = new BackgroundWorker(2, 5, null);
    }

    @Override
    public final void Q0() {
        Channel channel = this.backChannel;
        if (channel != null) {
            channel.cancel(new CancellationException("onBack cancelled"));
        }

        Job job = this.backJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }

        this.backChannel = null;
        this.backJob = null;
        this.pendingCancel = false;
    }

    @Override
    public final void R0() {
        // A leftover channel not marked pendingCancel is torn down first.
        if (this.backChannel != null && !this.pendingCancel) {
            this.Q0();
        }

        // If no channel remains, a new channel and job are started here.
        if (this.backChannel == null) {
            this.pendingCancel = false;
            this.backChannel = kotlinx.coroutines.channels.ChannelKt.Channel(-2, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
            SyncSuspendLambda lambda = new SyncSuspendLambda(this, null, 26);
            this.backJob = kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, lambda);
        }

        Channel channel = this.backChannel;
        if (channel != null) {
            channel.close(null);
        }

        this.pendingCancel = false;
    }

    @Override
    public final void S0(BackProgressEvent event) {
        // Progress events are dropped while no channel is open.
        SendChannel channel = this.backChannel;
        if (channel != null) {
            app.waiter.ChannelSends.trySendFrom(channel, event);
        }

    }

    @Override
    public final void T0() {
        this.Q0();
        // Always resets first and reopens only when N0 holds, marking pendingCancel so R0 keeps
        // this channel.
        if (super.N0()) {
            this.pendingCancel = true;
            this.backChannel = kotlinx.coroutines.channels.ChannelKt.Channel(-2, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
            SyncSuspendLambda lambda = new SyncSuspendLambda(this, null, 26);
            this.backJob = kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, lambda);
        }

    }

    public final void setEnabled(boolean enabled) {
        // On disable, a job that is no longer active is cleaned up before the callbacks are
        // switched off.
        if (!enabled && super.N0()) {
            Job job = this.backJob;
            if (job != null && !job.isActive()) {
                this.Q0();
            }
        }

        ((BackPressCallback) b).setEnabled(enabled);
        ((BackCallbackAdapter) c).setEnabled(enabled);
    }
}
