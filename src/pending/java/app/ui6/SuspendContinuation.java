/*
 * Resumption state for a suspending FlowEmitter.emit call. invokeSuspend stores the result, sets
 * the sign bit of label, and calls emit again with a null first argument and this object.
 */
package app.ui6;

import flows.FlowEmitter;

public final class SuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public Object result;
   public int label;
   public final FlowEmitter owner;

   public SuspendContinuation(FlowEmitter owner, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.emit(null, this);
   }
}
