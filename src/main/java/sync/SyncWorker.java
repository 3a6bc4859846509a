package sync;

import globalservice.worker.Worker;

/**
 * Base of the workers that synchronize data in the background. GlobalService gives them no
 * notification slot of their own: they run under the service's primary notification only.
 */
public abstract class SyncWorker extends Worker {
}
