package app.listeners;

import app.dialog.BaseDrawerActivity;
import app.ranking.SettingsDefaults;
import app.values.Unit2;

/**
 * Behaviour is chosen by kind. 0 shows the limited live-tracking hint, 1 always refreshes the
 * updater, and any other value goes through the pending-track check.
 */
public final class TrackingHintAction implements kotlin.jvm.functions.Function0 {
   public final int kind;
   public final PersonalTrackDialog owner;

   public TrackingHintAction(PersonalTrackDialog owner, int id) {
      this.kind = id;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      Unit2 unit = Unit2.INSTANCE;
      PersonalTrackDialog owner = this.owner;
      switch (this.kind) {
         case 0:
            SettingsDefaults.driving.showHint((BaseDrawerActivity) owner.requireActivity(), "live_tracking_limited_hint");
            return unit;
         case 1:
            owner.getViewModel().notifier.refresh();
            return unit;
         default:
            // refresh only while a track is pending
            if (owner.getViewModel().profile != null) {
               owner.getViewModel().notifier.refresh();
            }

            return unit;
      }
   }
}
