/*
 * Resumption state for PositionMappedFlow.collect: it keeps the result in L$0 along with a label,
 * and on resume re-enters collect with itself as the continuation.
 */
package app.ui6;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWrapper extends ContinuationImpl {
   public Object L$0;
   public int label;
   public final PositionMappedFlow this$0;

   public ContinuationWrapper(PositionMappedFlow owner, Continuation completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.L$0 = result;
      this.label |= Integer.MIN_VALUE;
      // Passes null for the collector argument.
      return this.this$0.collect(null, this);
   }
}
