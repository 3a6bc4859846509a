/*
 * Re-runs ComponentsKt.IconSurface with a captured ResourceImage, two long values, a Modifier and
 * an onClick action, given a Composer. The fields are final, so every run repeats the
 * constructor's arguments.
 */
package app.ui6;

import runtime.ComposerUtils;

public final class WrapperCall3 implements kotlin.jvm.functions.Function2 {
   public final ResourceImage $icon;
   public final long $title;
   public final long $description;
   public final androidx.compose.ui.Modifier $pos;
   public final kotlin.jvm.functions.Function0 $onClick;
   public final int $changed;

   public WrapperCall3(ResourceImage icon, long title, long description, androidx.compose.ui.Modifier pos, kotlin.jvm.functions.Function0 onClick, int changed) {
      this.$icon = icon;
      this.$title = title;
      this.$description = description;
      this.$pos = pos;
      this.$onClick = onClick;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
      ((Number) changedArg).intValue();
      // There is a single flags word, from $changed with its low bit set. For example, a stored 2
      // becomes 3. No further int follows it in the call.
      int flags = ComposerUtils.updateChangedFlags(this.$changed | 1);
      ComponentsKt.IconSurface(this.$icon, this.$title, this.$description, this.$pos, this.$onClick, composer, flags);
      return kotlin.Unit.INSTANCE;
   }
}
