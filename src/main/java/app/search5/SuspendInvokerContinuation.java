/*
 * Resume state for SuspendInvoker.collect; invokeSuspend keeps the incoming result, sets the sign
 * bit of label so the call counts as a resumption, and calls collect with null and itself.
 */
package app.search5;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.fragment.SuspendInvoker;

public final class SuspendInvokerContinuation
extends ContinuationImpl {
   public int label;
   public final SuspendInvoker invoker;
   public Object result;

   public SuspendInvokerContinuation( SuspendInvoker invoker, Continuation completion ) {
      super( completion );
      this.invoker = invoker;
   }

   @Override
   public final Object invokeSuspend( Object result ) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.invoker.collect( null, this );
   }
}
