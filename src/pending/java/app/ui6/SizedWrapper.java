package app.ui6;

/**
 * Repeats the RichTextComponents.showRangeSlider call with the captured arguments. The changed
 * value passed to invoke is ignored.
 */
public final class SizedWrapper implements uk0.n_2 {
   public final l5.w_2 $state;
   public final uk0.k_2 $showEnd;
   public final boolean $isEnabled;
   public final int $size;
   public final uk0.k_2 $showStart;
   public final w3.o_2 $leftIconRes;
   public final int $PassThrough;
   public final int $rightIconRes;

   public SizedWrapper(l5.w_2 state, uk0.k_2 showEnd, boolean isEnabled, int size, uk0.k_2 showStart, w3.o_2 leftIconRes, int passThrough, int rightIconRes) {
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
      g3.l_2 composer = (g3.l_2) composerArg;
      ((Number) changedArg).intValue();
      int flags = g3.r_2.G(this.$PassThrough | 1);
      // rightIconRes follows the composer and flags, in the callee's parameter order.
      RichTextComponents.showRangeSlider(this.$state, this.$showEnd, this.$isEnabled, this.$size, this.$showStart, this.$leftIconRes, composer, flags, this.$rightIconRes);
      return ek0.z_2.a;
   }
}
