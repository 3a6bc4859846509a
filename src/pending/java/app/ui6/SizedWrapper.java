/*
 * Re-runs RichTextComponents.showRangeSlider with a captured l5.w_2 state, two Function1 values,
 * an enabled flag, a size and a Modifier, given a Composer. The fields are final, so each run
 * passes the same references the constructor received.
 */
package app.ui6;

import runtime.ComposerUtils;

public final class SizedWrapper implements kotlin.jvm.functions.Function2 {
   public final l5.w_2 $state;
   public final kotlin.jvm.functions.Function1 $showEnd;
   public final boolean $isEnabled;
   public final int $size;
   public final kotlin.jvm.functions.Function1 $showStart;
   public final androidx.compose.ui.Modifier $leftIconRes;
   public final int $PassThrough;
   public final int $rightIconRes;

   public SizedWrapper(l5.w_2 state, kotlin.jvm.functions.Function1 showEnd, boolean isEnabled, int size, kotlin.jvm.functions.Function1 showStart, androidx.compose.ui.Modifier leftIconRes, int passThrough, int rightIconRes) {
      this.$state = state;
      this.$showEnd = showEnd;
      this.$isEnabled = isEnabled;
      this.$size = size;
      this.$showStart = showStart;
      this.$leftIconRes = leftIconRes;
      this.$PassThrough = passThrough;
      this.$rightIconRes = rightIconRes;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
      ((Number) changedArg).intValue();
      // The low bit is always set before ComposerUtils.updateChangedFlags converts $PassThrough.
      // For example, a stored 6 becomes 7.
      int flags = ComposerUtils.updateChangedFlags(this.$PassThrough | 1);
      // The Composer comes after the six captured values, then the flags word, then $rightIconRes,
      // unchanged.
      RichTextComponents.showRangeSlider(this.$state, this.$showEnd, this.$isEnabled, this.$size, this.$showStart, this.$leftIconRes, composer, flags, this.$rightIconRes);
      return kotlin.Unit.INSTANCE;
   }
}
