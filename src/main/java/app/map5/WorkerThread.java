package app.map5;

/**
 * A WorkerThread has some work to do when available, otherwise it does nothing (waits on object
 * monitor). After some time working it might be waiting again if there is no more work to do.
 */
public abstract class WorkerThread extends Thread {
    public boolean keepAlive;

    @Override
    public final void interrupt() {
        synchronized (this) {
            super.interrupt();
        }
    }

    @Override
    public final void run() {
        // Name and priority are set by the worker thread itself when it starts.
        this.setName(this.getClass().getSimpleName());
        this.setPriority(getThreadPriority().priority);
        // After an interrupt the loop still runs while keepAlive is set and work remains, so
        // queued work is finished before onFinish.
        while (!isInterrupted() || keepAlive && hasWork()) {
            synchronized (this) {
                while (!isInterrupted() && !hasWork()) {
                    try {
                        // Only a notify on this thread's monitor or an interrupt ends the wait.
                        // Code that adds work must notify.
                        wait();
                    } catch (InterruptedException e) {
                        // restore interrupted status
                        interrupt();
                    }
                }
            }
            if (isInterrupted() && (!keepAlive || !hasWork())) {
                // leave the work loop unless remaining work has to be finished
                break;
            }
            try {
                process();
            } catch (InterruptedException e) {
                // restore interrupted status
                interrupt();
            }
        }
        // Runs once, on the worker thread, after the loop ends.
        onFinish();
    }

    public abstract ThreadPriority getThreadPriority();

    /**
     * Does one piece of the available work.
     */
    public abstract void process() throws InterruptedException;

    public abstract boolean hasWork();

    public void onFinish() {
    }
}
