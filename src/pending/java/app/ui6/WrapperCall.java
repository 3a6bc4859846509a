/*
 * Re-runs ComponentsKt.showLongPressable with the captured content holder, two long values, a
 * Modifier and an action, given a Composer. The fields are final, so every run repeats the
 * constructor's arguments.
 */
package app.ui6;

import runtime.ComposerUtils;

public final class WrapperCall implements kotlin.jvm.functions.Function2 {
   public final ContentHolder $content;
   public final long $icon;
   public final long $iconId;
   public final androidx.compose.ui.Modifier $mod;
   public final kotlin.jvm.functions.Function0 $action;
   public final int $changed;
   public final int $default;

   public WrapperCall(ContentHolder content, long icon, long iconId, androidx.compose.ui.Modifier mod, kotlin.jvm.functions.Function0 action, int changed, int defaultFlags) {
      this.$content = content;
      this.$icon = icon;
      this.$iconId = iconId;
      this.$mod = mod;
      this.$action = action;
      this.$changed = changed;
      this.$default = defaultFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
      ((Number) changedArg).intValue();
      // $changed gets its low bit set before conversion, so a stored 0 becomes 1. $default goes
      // last, unchanged.
      int flags = ComposerUtils.updateChangedFlags(this.$changed | 1);
      ComponentsKt.showLongPressable(this.$content, this.$icon, this.$iconId, this.$mod, this.$action, composer, flags, this.$default);
      return kotlin.Unit.INSTANCE;
   }
}
