package app.listeners;

import app.values.Unit2;

/**
 * Kinds 1 and the default kind of TrackingHintAction, lines unchanged: no site of the program
 * builds them (PersonalTrackDialog builds kind 0, the limited-tracking hint's button). They call
 * UiStateHolder.refresh, which nothing declares. Kept out of the build.
 */
public final class TrackingHintActionUnbuiltCases implements kotlin.jvm.functions.Function0 {
   public final int kind;
   public final PersonalTrackDialog owner;

   public TrackingHintActionUnbuiltCases(PersonalTrackDialog owner, int id) {
      this.kind = id;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      Unit2 unit = Unit2.INSTANCE;
      PersonalTrackDialog owner = this.owner;
      switch (this.kind) {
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
