/*
 * Continuation that stores the suspended state of StepDispatcher.emit. On resume it saves the
 * result and re-enters emit with itself.
 */
package app.bravalio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.flow.StepDispatcher;

public final class UploadContinuationB extends ContinuationImpl {
   public Object result;
   public int label;
   public final StepDispatcher owner;

   public UploadContinuationB(StepDispatcher owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit marks the call as a resumption, not a fresh start.
      this.label |= Integer.MIN_VALUE;
      return this.owner.emit(null, this);
   }
}
