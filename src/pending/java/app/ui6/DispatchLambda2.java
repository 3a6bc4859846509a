package app.ui6;

/**
 * Kind 0 repeats the ComponentsKt.drawSegmentedRow call and kind 1 repeats the z2.e_2.n call.
 * target and extra hold different types for each kind.
 */
public final class DispatchLambda2 implements uk0.n_2 {
   public final int kind;
   public final Object $target;
   public final boolean $closeKeyboard;
   public final long $content;
   public final long $pos;
   public final w3.o_2 $align;
   public final uk0.a_2 $onConfirm;
   public final Object $extra;

   /**
    * For kind 0, target is the ResourceImage and extra is onClick. The changed argument is not
    * stored.
    */
   public DispatchLambda2(ResourceImage target, boolean closeKeyboard, long content, long pos, w3.o_2 align, uk0.a_2 onConfirm, uk0.a_2 onClick, int changed) {
      this.kind = 0;
      this.$target = target;
      this.$closeKeyboard = closeKeyboard;
      this.$content = content;
      this.$pos = pos;
      this.$align = align;
      this.$onConfirm = onConfirm;
      this.$extra = onClick;
   }

   /**
    * For kind 1, target holds the shape and extra holds the colors. The changed argument is not
    * stored here either.
    */
   public DispatchLambda2(uk0.a_2 onConfirm, w3.o_2 align, boolean closeKeyboard, d4.v0_2 shape, long content, long pos, z2.z3_2 colors, int changed) {
      this.kind = 1;
      this.$onConfirm = onConfirm;
      this.$align = align;
      this.$closeKeyboard = closeKeyboard;
      this.$target = shape;
      this.$content = content;
      this.$pos = pos;
      this.$extra = colors;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      Object extra = this.$extra;
      Object target = this.$target;
      switch (kind) {
         case 0: {
            ResourceImage image = (ResourceImage) target;
            uk0.a_2 onClick = (uk0.a_2) extra;
            g3.l_2 composer = (g3.l_2) composerArg;
            ((Number) changedArg).intValue();
            // The constructors drop changed, so fixed flag values are passed here: 1 for kind 0
            // and 55 for kind 1.
            int flags = g3.r_2.G(1);
            ComponentsKt.drawSegmentedRow(image, this.$closeKeyboard, this.$content, this.$pos, this.$align, this.$onConfirm, onClick, composer, flags);
            return ek0.z_2.a;
         }
         default: {
            d4.v0_2 shape = (d4.v0_2) target;
            z2.z3_2 colors = (z2.z3_2) extra;
            g3.l_2 composer = (g3.l_2) composerArg;
            ((Number) changedArg).intValue();
            int flags = g3.r_2.G(55);
            z2.e_2.n(this.$onConfirm, this.$align, this.$closeKeyboard, shape, this.$content, this.$pos, colors, composer, flags);
            return ek0.z_2.a;
         }
      }
   }
}
