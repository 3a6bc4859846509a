/*
 * Carries SuspendWrapper.apply across suspensions; on resumption it stores the result, marks label
 * with its sign bit and calls apply again with null and this continuation.
 */
package app.search5;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.fragment.SuspendWrapper;

public final class ApplyContinuation
extends ContinuationImpl {
   public int label;
   public final SuspendWrapper wrapper;
   public Object result;

   public ApplyContinuation( SuspendWrapper wrapper, Continuation completion ) {
      super( completion );
      this.wrapper = wrapper;
   }

   @Override
   public final Object invokeSuspend( Object result ) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.wrapper.apply( null, this );
   }
}
