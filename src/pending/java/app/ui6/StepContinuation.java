/*
 * Resumption state for NetworkStateUpdater.refreshWithDelay: it keeps the result and a label, and
 * on resume re-enters that method with itself as the continuation.
 */
package app.ui6;

import app.lorlevik.NetworkStateUpdater;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepContinuation extends ContinuationImpl {
   public Object L$0;
   public int label;
   public final NetworkStateUpdater this$0;

   public StepContinuation(NetworkStateUpdater owner, Continuation completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.L$0 = result;
      this.label |= Integer.MIN_VALUE;
      // Passes null for the first argument.
      return this.this$0.refreshWithDelay(null, this);
   }
}
