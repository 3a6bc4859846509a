/*
 * Wraps a Modifier through Compose replace groups and returns it. When enabled it passes the
 * modifier through SizeModifiers.size with the stored float, otherwise it returns the modifier
 * unchanged.
 */
package app.browse;

import app.layout.compose.SizeModifiers;
import androidx.compose.runtime.ComposerImpl;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.Modifier;

public final class AlphaModifierLambda implements Function3 {
    public final boolean $enabled;
    public final float $alpha;

   public AlphaModifierLambda(float alpha, boolean enabled) {
      this.$enabled = enabled;
      this.$alpha = alpha;
   }

   @Override
   public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
      Modifier modifier = (Modifier)modifierArg;
      ComposerImpl composer = (ComposerImpl)composerArg;
      composer.startReplaceGroup(37490165);
      // Starts and ends balance in each branch: enabled opens three groups and closes three,
      // disabled opens two and closes two at the end.
      if (this.$enabled) {
         composer.startReplaceGroup(1668310748);
         composer.startReplaceGroup(266866129);
         modifier = SizeModifiers.size(modifier, this.$alpha);
         composer.endReplaceGroup();
      } else {
         composer.startReplaceGroup(1668311161);
      }

      composer.endReplaceGroup();
      composer.endReplaceGroup();
      return modifier;
   }
}
