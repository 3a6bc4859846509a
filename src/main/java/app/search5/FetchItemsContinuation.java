/*
 * Resume state for StageCollector.emit: invokeSuspend records the result, sets label's sign bit to
 * mark a resumption and re-enters emit with a null value and itself.
 */
package app.search5;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.flow3.StageCollector;

public final class FetchItemsContinuation
extends ContinuationImpl {
   public int label;
   public final StageCollector collector;
   public Object result;

   public FetchItemsContinuation( StageCollector collector, Continuation completion ) {
      super( completion );
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend( Object result ) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.collector.emit( null, this );
   }
}
