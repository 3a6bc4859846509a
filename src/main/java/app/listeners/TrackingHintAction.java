/*
 * Action callback for a PersonalTrackDialog. For kind 0 it opens the unlock prompt tagged
 * "live_tracking_limited_hint" on the dialog's host activity and returns the Unit2 instance. Any
 * other kind ends in an IllegalStateException.
 */
package app.listeners;

import app.dialog.BaseDrawerActivity;
import app.ranking.SettingsDefaults;
import app.values.Unit2;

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
            // The cast requires the host activity to be a BaseDrawerActivity; any other activity
            // type throws ClassCastException here.
            SettingsDefaults.driving.showUnlock((BaseDrawerActivity) owner.requireActivity(), "live_tracking_limited_hint");
            return unit;
         default:
            // Kind 1 and the refresh kinds stand in TrackingHintActionUnbuiltCases: nothing builds them.
            throw new IllegalStateException("kind " + this.kind + " not built");
      }
   }
}
