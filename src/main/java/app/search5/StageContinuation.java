/*
 * Holds emit's progress for a StageCollector between suspensions; when resumed it stores the value
 * it received, flags label's top bit and hands itself back to emit with null.
 */
package app.search5;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.flow3.StageCollector;

public final class StageContinuation
extends ContinuationImpl {
   public int label;
   public final StageCollector collector;
   public Object result;

   public StageContinuation( StageCollector collector, Continuation completion ) {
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
