/*
 * Opens the filter editor for one filter id from a drawer activity, as a no-argument callback
 * whose kind picks the step. Kind 0 either hands a kind 1 action to
 * AbstractPurchaseItem.runIfAvailable or, when GeocachingErrorHandler.scope holds no value, shows
 * a progress dialog driven by FilterOpenCallback, which later repeats the same choice. Any other
 * kind shows SetFilterFragment with the id as its argument.
 */
package app.filter;

import android.os.Bundle;

import app.dialog.BaseDrawerActivity;

import app.context.ResourceUtils;

import geocaching.auth.GeocachingErrorHandler;

import app.holder3.ServiceHolder;

import app.store.items.AbstractPurchaseItem;

import app.progress.ProgressDialogFragment;

import app.geocaching2.GeocachingUtils;

import kotlin.Unit;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function0;

public final class FilterOpenAction implements Function0 {
  public final int kind;
  public final BaseDrawerActivity navController;
  public final long filterId;

  public FilterOpenAction(final BaseDrawerActivity activityContext, final long filterId, final int kind) {
    this.kind = kind;
    this.navController = activityContext;
    this.filterId = filterId;
  }

  @Override
  public final Object invoke() {
    final Unit unit;
    final SetFilterFragment fragment;
    final int kind = this.kind;
    unit = Unit.INSTANCE;
    final long filterId = this.filterId;
    final BaseDrawerActivity navController = this.navController;
    switch (kind) {
      case 0:
        // with a known user the filter opens through kind 1, otherwise a progress dialog runs first
        if (GeocachingErrorHandler.scope.getValue() != null) {
          // The nested action keeps the same activity and id and differs only in kind, so when it
          // runs it skips this check and shows the fragment.
          AbstractPurchaseItem.runIfAvailable(ServiceHolder.sharedInstance, ResourceUtils.getStringRes(R.string.filter), new FilterOpenAction(navController, filterId, 1));
        } else {
          final ProgressDialogFragment dialog = new ProgressDialogFragment();
          dialog.setProgressSource(new FilterOpenCallback(filterId));
          GeocachingUtils.showDialogForClass(dialog, navController);
        }
        return unit;
      default:
        fragment = new SetFilterFragment();
        final Bundle arguments = new Bundle();
        // FilterViewModel reads this same key from its SavedStateHandle and falls back to -1 when
        // it is absent.
        arguments.putLong("extraFilterId", filterId);
        fragment.setArguments(arguments);
        GeocachingUtils.showDialogForClass(fragment, navController);
        return unit;
    }
  }
}
