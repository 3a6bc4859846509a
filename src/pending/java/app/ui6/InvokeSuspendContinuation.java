/*
 * Resumption state for a suspending FlowHandler.applyItem call. invokeSuspend stores the result,
 * sets the sign bit of label, and calls applyItem again with a null first argument and this
 * object.
 */
package app.ui6;

import app.fragment.FlowHandler;

public final class InvokeSuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public Object result;
   public int label;
   public final FlowHandler owner;

   public InvokeSuspendContinuation(FlowHandler owner, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.applyItem(null, this);
   }
}
