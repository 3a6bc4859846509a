/*
 * A three-argument function that takes a Modifier, a Composer and a changed value, and returns the
 * Modifier. The Modifier is extended through d2.x_2.b with the captured $clock only while
 * $isEnabled is true. Both branches do the same work and differ only in the key of the innermost
 * replace group.
 */
package app.ui6;

public final class ModifierLambda2 implements kotlin.jvm.functions.Function3 {
   public final int kind;
   public final boolean $isEnabled;
   public final d2.x_2 $clock;

   /**
    * kind 0 selects the second branch in invoke, and any other value selects the first.
    */
   public ModifierLambda2(boolean isEnabled, d2.x_2 clock, int kind) {
      this.kind = kind;
      this.$isEnabled = isEnabled;
      this.$clock = clock;
   }

   @Override
   public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
      androidx.compose.ui.Modifier modifier;
      if (this.kind != 0) {
         modifier = (androidx.compose.ui.Modifier) modifierArg;
         androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
         ((Number) changedArg).intValue();
         androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
         // Starts and ends must stay balanced. When enabled, three groups open and close: the
         // outer group, the enabled group and an inner group. When disabled, two open and close.
         composerImpl.startReplaceGroup(37490165);
         // The modifier is only extended while enabled
         if (this.$isEnabled) {
            // The enabled and disabled branches use different keys, so switching $isEnabled
            // between compositions replaces the group instead of reusing it.
            composerImpl.startReplaceGroup(1668310748);
            composerImpl.startReplaceGroup(-1526186388);
            modifier = d2.x_2.b(this.$clock, modifier);
            composerImpl.endReplaceGroup();
         } else {
            composerImpl.startReplaceGroup(1668311161);
         }

         composerImpl.endReplaceGroup();
         composerImpl.endReplaceGroup();
      } else {
         modifier = (androidx.compose.ui.Modifier) modifierArg;
         androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
         ((Number) changedArg).intValue();
         androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
         composerImpl.startReplaceGroup(37490165);
         if (this.$isEnabled) {
            composerImpl.startReplaceGroup(1668310748);
            // Only this inner key differs from the other branch.
            composerImpl.startReplaceGroup(-410218262);
            modifier = d2.x_2.b(this.$clock, modifier);
            composerImpl.endReplaceGroup();
         } else {
            composerImpl.startReplaceGroup(1668311161);
         }

         composerImpl.endReplaceGroup();
         composerImpl.endReplaceGroup();
      }

      // When disabled, the incoming Modifier is returned as is.
      return modifier;
   }
}
