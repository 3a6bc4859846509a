/*
 * Resumes CheckStoreUpdatesWorker.doWork5 after it suspends. invokeSuspend keeps the resumed value
 * in result, sets the sign bit of label and re-enters doWork5 with itself as continuation.
 * updateInfo is a field that can carry a BackupResult across the suspension.
 */
package app.storeupdate;

import app.resource.BackupResult;

import com.dradenia.locus.features.store.updates.CheckStoreUpdatesWorker;

public final class CheckUpdatesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

		public BackupResult updateInfo;
		public Object result;
		public int label;

		public final CheckStoreUpdatesWorker worker;

		public CheckUpdatesContinuation(CheckStoreUpdatesWorker worker, kotlin.coroutines.jvm.internal.ContinuationImpl var2) {
			super(var2);
			this.worker = worker;
		}

		@Override
		public final Object invokeSuspend(Object var1) {
			this.result = var1;
			// Marks the call as a resumption.
			label |= Integer.MIN_VALUE;
			return this.worker.doWork5(this);
		}
}
