/*
 * A resume frame for StageCollector.emit, kept by collector; on resumption it saves the result,
 * tags label as resumed and calls emit again, passing null and this.
 */
package app.search5;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.flow3.StageCollector;

public final class LoadContinuation
extends ContinuationImpl {
   public int label;
   public final StageCollector collector;
   public Object result;

   public LoadContinuation( StageCollector collector, Continuation completion ) {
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
