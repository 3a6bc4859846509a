/*
 * Runs a deferred action on the target activity, chosen by actionId, each time it is invoked, and
 * returns Unit. Id 0 navigates up; any other id shows an InitializeFragment under the tag
 * INITIALIZE_DIALOG.
 */
package app.storeitems;

import app.activity2.BaseActivity;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.initialize.InitializeFragment;
import app.values.Unit2;

public final class DeferredAction implements kotlin.jvm.functions.Function0 {
   public final int actionId;
   public final BaseActivity target;

   public DeferredAction(BaseActivity target, int actionId) {
      this.actionId = actionId;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      int id = this.actionId;
      Unit2 unit = Unit2.INSTANCE;
      BaseDrawerActivity activity = this.target;
      switch (id) {
         case 0:
            activity.navigateUp();
            return unit;
         default:
            GeocachingUtils.showFragment(activity, new InitializeFragment(), "INITIALIZE_DIALOG");
            return unit;
      }
   }
}
