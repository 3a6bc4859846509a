/*
 * Resumes CheckStoreUpdatesWorker.handleResult2 after it suspends. invokeSuspend stores the
 * resumed value in result, sets the sign bit of label and re-enters handleResult2 with a null
 * argument and itself as continuation.
 */
package app.storeupdate;

import com.dradenia.locus.features.store.updates.CheckStoreUpdatesWorker;

public final class UpdatesWorkerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

		public Object result;
		public int label;

		public final CheckStoreUpdatesWorker worker;

		public UpdatesWorkerContinuation(CheckStoreUpdatesWorker worker, kotlin.coroutines.jvm.internal.ContinuationImpl var2) {
			super(var2);
			this.worker = worker;
		}

		@Override
		public final Object invokeSuspend(Object var1) {
			this.result = var1;
			// Marks the call as a resumption.
			label |= Integer.MIN_VALUE;
			return this.worker.handleResult2(null, this);
		}
}
