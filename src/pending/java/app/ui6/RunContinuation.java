/*
 * Resumption state for ContinuationDispatcher.runAfterDelay, keeping the result, a label and a
 * saved int; on resume it calls runAfterDelay again with itself as the continuation.
 */
package app.ui6;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.settings.ui.ContinuationDispatcher;

public final class RunContinuation extends ContinuationImpl {
   public int I$0;
   public Object L$0;
   public int label;
   public final ContinuationDispatcher this$0;

   public RunContinuation(ContinuationDispatcher owner, Continuation completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.L$0 = result;
      this.label |= Integer.MIN_VALUE;
      // Passes 0 for the int argument.
      return this.this$0.runAfterDelay(0, this);
   }
}
