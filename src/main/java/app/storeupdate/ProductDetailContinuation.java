/*
 * Resumes StageCollector.emit after it suspends. invokeSuspend keeps the resumed value in result,
 * sets the sign bit of label and calls emit again with a null value, passing itself as the
 * continuation.
 */
package app.storeupdate;

import kotlin.coroutines.Continuation;
import app.flow3.StageCollector;

public final class ProductDetailContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

		public Object result;
		public int label;
		public final StageCollector owner;

		public ProductDetailContinuation(StageCollector stage, Continuation var2) {
			super(var2);
			this.owner = stage;
		}

		@Override
		public final Object invokeSuspend(Object content) {
			this.result = content;
			// Marks the call as a resumption.
			label |= Integer.MIN_VALUE;
			return owner.emit(null, this);
		}
}
