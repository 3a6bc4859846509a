/*
 * Batches events onto an Android Looper thread. enqueue wraps an ImageTint and an object into an
 * EmailCredentials record, adds it to a DispatchHolder queue, and posts a message only when none
 * is pending. handleMessage drains the queue into the owner EventBus's dispatch, giving the looper
 * back by posting itself again when its time budget runs out. The scheduled flag keeps at most one
 * drain message outstanding.
 */
package app.dispatch16;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.firebase.DispatchHolder;
import app.receivers.ServiceException;

public final class DispatchHandler extends Handler {
    public boolean scheduled;
    public final EventBus owner;
    public final DispatchHolder queue;

    public DispatchHandler(EventBus owner, Looper looper) {
        super(looper);
        this.owner = owner;
        this.queue = new DispatchHolder(16, false);
    }

    public final void enqueue(ImageTint imageTint, Object obj) {
        EmailCredentials create = EmailCredentials.create(imageTint, obj);
        // The add and the flag check share this lock with the empty-queue recheck in
        // handleMessage, so an item added while a drain is ending still gets a message.
        synchronized (this) {
            this.queue.enqueue(create);
            if (!this.scheduled) {
                this.scheduled = true;
                // sendMessage returning false means the message was not queued, for example
                // because the looper is exiting; scheduled stays true, so later enqueues would not
                // post.
                if (!sendMessage(obtainMessage())) {
                    throw new ServiceException("Could not send handler message", 28);
                }
            }
        }
    }

    // Dispatches queued events for up to 10 ms, then reschedules itself if more remain.
    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        try {
            long uptimeMillis = SystemClock.uptimeMillis();
            do {
                EmailCredentials poll = this.queue.pollHead();
                if (poll == null) {
                    synchronized (this) {
                        // A second poll under the lock closes the race with enqueue: scheduled is
                        // cleared only if the queue is still empty.
                        poll = this.queue.pollHead();
                        if (poll == null) {
                            this.scheduled = false;
                            return;
                        }
                    }
                }
                this.owner.dispatch(poll);
            } while (SystemClock.uptimeMillis() - uptimeMillis < 10);
            // Time ran out with items possibly left, so a fresh message continues the drain after
            // other looper work runs.
            if (!sendMessage(obtainMessage())) {
                throw new ServiceException("Could not send handler message", 28);
            }
            this.scheduled = true;
        } catch (Throwable e) {
            // Clearing the flag on any failure, including one thrown by dispatch, lets the next
            // enqueue post a new message.
            this.scheduled = false;
            throw e;
        }
    }
}
