/*
 * Resumption state for PositionMapper's emit: it keeps the result and a label, and on resume calls
 * emit again with itself as the continuation.
 */
package app.ui6;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class JobContinuation extends ContinuationImpl {
   public Object L$0;
   public int label;
   public final PositionMapper this$0;

   public JobContinuation(PositionMapper owner, Continuation completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.L$0 = result;
      this.label |= Integer.MIN_VALUE;
      // The owner is cast to FlowCollector and given a null value.
      return ((kotlinx.coroutines.flow.FlowCollector) this.this$0).emit(null, this);
   }
}
