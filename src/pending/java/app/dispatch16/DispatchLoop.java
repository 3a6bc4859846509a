/*
 * Runnable that drains a DispatchHolder queue into the owner EventBus on a worker thread, waiting
 * up to one second when the queue head is empty. If the queue is still empty after that wait, it
 * checks once more under its own monitor, clears running and returns, so later items need the loop
 * to be run again.
 */
package app.dispatch16;

import app.firebase.DispatchHolder;

import java.util.logging.Level;

public final class DispatchLoop implements Runnable {
    public volatile boolean running;
    public final EventBus owner;
    public final DispatchHolder queue;

    public DispatchLoop(EventBus owner) {
        this.owner = owner;
        this.queue = new DispatchHolder(16, false);
    }

    @Override
    public final void run() {
        try {
            try {
                while (true) {
                    DispatchHolder dispatchHolder = this.queue;
                    EmailCredentials poll;
                    synchronized (dispatchHolder) {
                        // The holder's payload field is read as the queue head. wait releases the
                        // holder's monitor and returns on notify, interrupt or after 1000 ms.
                        if (((EmailCredentials) dispatchHolder.payload) == null) {
                            dispatchHolder.wait(1000L);
                        }
                        poll = dispatchHolder.pollHead();
                    }
                    if (poll == null) {
                        // A last poll under this object's monitor, before running is cleared,
                        // still dispatches an item that arrived after the timed wait.
                        synchronized (this) {
                            poll = this.queue.pollHead();
                            if (poll == null) {
                                this.running = false;
                                return;
                            }
                        }
                    }
                    this.owner.dispatch(poll);
                }
            } catch (InterruptedException e) {
                // An interrupt is logged with the thread name and ends the loop. The finally block
                // clears running on every exit path, including exceptions thrown from dispatch.
                this.owner.logger.log(Level.WARNING, Thread.currentThread().getName() + " was interrupted", e);
            }
        } finally {
            this.running = false;
        }
    }
}
