/*
 * Progress source for the dialog that kind 0 of FilterOpenAction shows: visit blocks on a
 * background task, and finish opens the filter the same way FilterOpenAction does once
 * GeocachingErrorHandler.scope holds a value.
 */
package app.filter;

import app.mapoverlay.BackgroundTaskCoroutineKt;

import geocaching.auth.GeocachingErrorHandler;

import app.context.AppContextHolder;

import app.context.ResourceUtils;

import app.dialog.BaseDrawerActivity;

import app.holder3.ServiceHolder;

import app.store.items.AbstractPurchaseItem;

import app.progress.ProgressDialogFragment;

import app.progress.TaskContext;

import app.geocaching2.GeocachingUtils;

import app.scope.ScopeFactory;

import geometry.model.TreeVisitor;

import weltatra.android.locus.R;

public final class FilterOpenCallback extends TreeVisitor {
  public final long filterId;

  public FilterOpenCallback(long filterId) {
    super(4);
    this.filterId = filterId;
  }

  @Override
  public final void visit(final TaskContext taskContext) {
    // runBlocking with EmptyCoroutineContext holds the calling thread until backgroundTask6
    // completes.
    ScopeFactory.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (kotlin.jvm.functions.Function2) (scope, continuation) -> BackgroundTaskCoroutineKt.backgroundTask6((kotlin.coroutines.Continuation) continuation));
  }

  @Override
  public final void finish() {
    // When the scope is still empty at this point, finish does nothing and the filter stays
    // closed.
    if (GeocachingErrorHandler.scope.getValue() != null) {
      final BaseDrawerActivity currentActivity = AppContextHolder.getCurrentActivity();
      // getClass() throws NullPointerException when no current activity is set, so a missing
      // activity fails here before any dialog is built.
      currentActivity.getClass();
      long filterId = this.filterId;
      if (GeocachingErrorHandler.scope.getValue() != null) {
        AbstractPurchaseItem.runIfAvailable(ServiceHolder.sharedInstance, ResourceUtils.getStringRes(R.string.filter), new FilterOpenAction(currentActivity, filterId, 1));
      } else {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setProgressSource(new FilterOpenCallback(filterId));
        GeocachingUtils.showDialogForClass(dialog, currentActivity);
      }
    }
  }
}
