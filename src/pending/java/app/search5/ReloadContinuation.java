/*
 * Resume state for SearchViewModel.loadAreaItems; invokeSuspend stores the result, flags label as
 * resumed and re-enters loadAreaItems with null, 0.0F, false and itself.
 */
package app.search5;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReloadContinuation
extends ContinuationImpl {
   /**
    * parameter, distance and zero are public and not set here, so other code can keep values in
    * them across suspensions.
    */
   public String parameter;
   public float distance;
   public int label;
   public final SearchViewModel viewModel;
   public boolean zero;
   public Object result;

   public ReloadContinuation( SearchViewModel viewModel, ContinuationImpl completion ) {
      super( completion );
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend( Object result ) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.viewModel.loadAreaItems( null, 0.0F, false, this );
   }
}
