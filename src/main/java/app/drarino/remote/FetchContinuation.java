/*
 * Keeps the suspended state of PoiRepository.uploadPhoto; each resumption saves the incoming
 * result and calls uploadPhoto again with null and this object.
 */
package app.drarino.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation
extends ContinuationImpl {
   public int label;
   public final PoiRepository repository;
   public Object result;

   public FetchContinuation( PoiRepository repository, ContinuationImpl completion ) {
      super( completion );
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend( Object result ) {
      this.result = result;
      // By the usual coroutine convention, the sign bit marks the coming call as a resumption
      // rather than a fresh start.
      this.label |= Integer.MIN_VALUE;
      return this.repository.uploadPhoto( null, this );
   }
}
