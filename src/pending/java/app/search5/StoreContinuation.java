/*
 * Keeps FlowProvider.load's progress between suspensions; when resumed it records the result, sets
 * the sign bit of label to mark the resumption, and calls load with null and itself.
 */
package app.search5;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.locus.action.FlowProvider;

public final class StoreContinuation
extends ContinuationImpl {
   public int label;
   public final FlowProvider provider;
   public Object result;

   public StoreContinuation( FlowProvider provider, Continuation completion ) {
      super( completion );
      this.provider = provider;
   }

   @Override
   public final Object invokeSuspend( Object result ) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.provider.load( null, this );
   }
}
