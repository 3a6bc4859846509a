/*
 * Resumes GeoNamesFlow.collect after it suspends. invokeSuspend stores the resumed value in
 * result, sets the sign bit of label and re-enters collect with a null collector, passing itself
 * as the continuation.
 */
package app.storeupdate;

import kotlin.coroutines.Continuation;
import app.flow3.GeoNamesFlow;

public final class ProductLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

		public Object result;
		public int label;
		public final GeoNamesFlow owner;

		public ProductLoadContinuation(GeoNamesFlow var1, Continuation var2) {
			super(var2);
			this.owner = var1;
		}

		@Override
		public final Object invokeSuspend(Object value) {
			this.result = value;
			// Marks the call as a resumption.
			label |= Integer.MIN_VALUE;
			return owner.collect(null, this);
		}
}
