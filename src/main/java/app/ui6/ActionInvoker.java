/*
 * Re-runs ComponentsKt.LoadingPanel with the modifier, text, delay, loading flag and size captured
 * at construction, given a Composer and a changed value. The arguments are the same references on
 * every run, so each call repeats what the constructor received.
 */
package app.ui6;

import runtime.ComposerUtils;

public final class ActionInvoker implements kotlin.jvm.functions.Function2 {
   public final androidx.compose.ui.Modifier $iconRes;
   public final AnnotatedText $flow;
   public final int $delay;
   public final boolean $isLoading;
   public final int $$default;
   public final int $size;

   public ActionInvoker(androidx.compose.ui.Modifier iconRes, AnnotatedText flow, int delay, boolean isLoading, int defaultFlags, int size) {
      this.$iconRes = iconRes;
      this.$flow = flow;
      this.$delay = delay;
      this.$isLoading = isLoading;
      this.$$default = defaultFlags;
      this.$size = size;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
      ((Number) changedArg).intValue();
      // The low bit is set whatever $$default holds before ComposerUtils.updateChangedFlags
      // converts it. For example, a stored 4 becomes 5. $size goes last, unchanged.
      int flags = ComposerUtils.updateChangedFlags(this.$$default | 1);
      ComponentsKt.LoadingPanel(this.$iconRes, this.$flow, this.$delay, this.$isLoading, composer, flags, this.$size);
      return kotlin.Unit.INSTANCE;
   }
}
