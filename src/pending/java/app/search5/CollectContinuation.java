/*
 * Resume state for FlowHandler.emit; invokeSuspend stores the result, marks label as resumed and
 * re-enters emit with null and itself.
 */
package app.search5;

import app.coroutines.core.Continuation2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.fragment.FlowHandler;

import flow.FlowCollector;

public final class CollectContinuation
extends ContinuationImpl {
   /**
    * collector, index and value are not set in this class; because they are public, other code can
    * keep values here between suspensions.
    */
   public FlowCollector collector;
   public int index;
   public int label;
   public final FlowHandler handler;
   public Object result;
   public Object value;

   public CollectContinuation( FlowHandler handler, Continuation2 completion ) {
      super( completion );
      this.handler = handler;
   }

   @Override
   public final Object invokeSuspend( Object result ) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.handler.emit( null, this );
   }
}
