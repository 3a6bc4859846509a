/*
 * Keeps SearchViewModel.searchItems' state between suspensions; on resumption it saves the result,
 * sets label's sign bit and calls searchItems again with null and itself.
 */
package app.search5;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation
extends ContinuationImpl {
   public int label;
   public final SearchViewModel viewModel;
   public Object result;

   public RefreshContinuation( SearchViewModel viewModel, ContinuationImpl completion ) {
      super( completion );
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend( Object result ) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.viewModel.searchItems( null, this );
   }
}
