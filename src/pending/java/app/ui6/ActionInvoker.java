package app.ui6;

/**
 * Repeats the ComponentsKt.LoadingPanel call with the captured arguments. The changed value passed
 * to invoke is read and then ignored.
 */
public final class ActionInvoker implements uk0.n_2 {
   public final w3.o_2 $iconRes;
   public final AnnotatedText $flow;
   public final int $delay;
   public final boolean $isLoading;
   public final int $$default;
   public final int $size;

   public ActionInvoker(w3.o_2 iconRes, AnnotatedText flow, int delay, boolean isLoading, int defaultFlags, int size) {
      this.$iconRes = iconRes;
      this.$flow = flow;
      this.$delay = delay;
      this.$isLoading = isLoading;
      this.$$default = defaultFlags;
      this.$size = size;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      g3.l_2 composer = (g3.l_2) composerArg;
      ((Number) changedArg).intValue();
      // Bit 1 is set on the stored flags before G. size is passed last, unchanged.
      int flags = g3.r_2.G(this.$$default | 1);
      ComponentsKt.LoadingPanel(this.$iconRes, this.$flow, this.$delay, this.$isLoading, composer, flags, this.$size);
      return ek0.z_2.a;
   }
}
