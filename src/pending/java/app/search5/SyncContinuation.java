/*
 * A resume frame for FlowContinuation.execute: invokeSuspend keeps the resumed value in result,
 * sets label's high bit and calls execute again, passing null and this object.
 */
package app.search5;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.ui.actions.FlowContinuation;

public final class SyncContinuation
extends ContinuationImpl {
   public int label;
   public final FlowContinuation flowContinuation;
   public Object result;

   public SyncContinuation( FlowContinuation flowContinuation, Continuation completion ) {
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
