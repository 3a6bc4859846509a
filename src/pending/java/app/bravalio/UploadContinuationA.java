/*
 * Continuation that stores the suspended state of SwitchingFlow.collect. On resume it saves the
 * result, marks the label and re-enters collect with itself.
 */
package app.bravalio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.flow.SwitchingFlow;

public final class UploadContinuationA extends ContinuationImpl {
   public Object result;
   public int label;
   public final SwitchingFlow owner;

   public UploadContinuationA(SwitchingFlow owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks this call as a resumption.
      this.label |= Integer.MIN_VALUE;
      return this.owner.collect((Object)null, this);
   }
}
