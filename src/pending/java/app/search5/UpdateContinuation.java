/*
 * Resume state for SearchViewModel.loadNearbyItems: invokeSuspend keeps the result, marks label
 * with its sign bit and re-enters loadNearbyItems with false, 0.0F and itself.
 */
package app.search5;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateContinuation
extends ContinuationImpl {
   public boolean zero;
   public int label;
   public final SearchViewModel viewModel;
   public Object result;

   public UpdateContinuation( SearchViewModel viewModel, ContinuationImpl completion ) {
      super( completion );
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend( Object result ) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.viewModel.loadNearbyItems(false, 0.0F, this );
   }
}
