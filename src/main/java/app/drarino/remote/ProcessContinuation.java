/*
 * Keeps the suspended state of PoiRepository.getNearestByCategory2; invokeSuspend stores the
 * result, marks label as resumed and re-enters that method with null and itself.
 */
package app.drarino.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.drarino.request.GetNearestByCategoryRequest;

public final class ProcessContinuation
extends ContinuationImpl {
   public int label;
   public final PoiRepository repository;
   /**
    * Not set in this class; it is public, so code outside can keep a request here between steps.
    */
   public GetNearestByCategoryRequest request;
   public Object result;

   public ProcessContinuation( PoiRepository repository, ContinuationImpl completion ) {
      super( completion );
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend( Object result ) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.getNearestByCategory2( null, this );
   }
}
