/*
 * Resume state for FlowContinuation.execute; when resumed it saves the result, ORs
 * Integer.MIN_VALUE into label to mark the resumption, and re-enters execute with null and itself.
 */
package app.search5;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.ui.actions.FlowContinuation;

public final class CleanupContinuation
extends ContinuationImpl {
   public int label;
   public final FlowContinuation flowContinuation;
   public Object result;

   public CleanupContinuation( FlowContinuation flowContinuation, Continuation completion ) {
      super( completion );
      this.flowContinuation = flowContinuation;
   }

   @Override
   public final Object invokeSuspend( Object result ) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.flowContinuation.execute( null, this );
   }
}
