/*
 * Holds the arguments for one of two composable calls and makes that call when invoked with a
 * Composer. The first constructor sets kind 0 and leads to ComponentsKt.drawSegmentedRow with a
 * ResourceImage and an onClick action. The second sets kind 1 and leads to z2.e_2.n with a Shape
 * and a z2.z3_2 colors value. The shared Object fields $target and $extra hold whichever pair was
 * given and are cast back by kind in invoke.
 */
package app.ui6;

import runtime.ComposerUtils;

public final class DispatchLambda2 implements kotlin.jvm.functions.Function2 {
   public final int kind;
   public final Object $target;
   public final boolean $closeKeyboard;
   public final long $content;
   public final long $pos;
   public final androidx.compose.ui.Modifier $align;
   public final kotlin.jvm.functions.Function0 $onConfirm;
   public final Object $extra;

   /**
    * Kind 0: $target holds the ResourceImage and $extra holds onClick.
    */
   public DispatchLambda2(ResourceImage target, boolean closeKeyboard, long content, long pos, androidx.compose.ui.Modifier align, kotlin.jvm.functions.Function0 onConfirm, kotlin.jvm.functions.Function0 onClick, int changed) {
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
    * Kind 1: $target holds the Shape and $extra holds the colors, in a different parameter order
    * from the constructor above.
    */
   public DispatchLambda2(kotlin.jvm.functions.Function0 onConfirm, androidx.compose.ui.Modifier align, boolean closeKeyboard, androidx.compose.ui.graphics.Shape shape, long content, long pos, z2.z3_2 colors, int changed) {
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
      // Any kind other than 0 takes the default branch. Only the second constructor sets fields
      // that its casts accept.
      switch (kind) {
         case 0: {
            ResourceImage image = (ResourceImage) target;
            kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) extra;
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
            ((Number) changedArg).intValue();
            // The flags come from a fixed 1 here and a fixed 55 in the other branch, not from a
            // captured value.
            int flags = ComposerUtils.updateChangedFlags(1);
            ComponentsKt.drawSegmentedRow(image, this.$closeKeyboard, this.$content, this.$pos, this.$align, this.$onConfirm, onClick, composer, flags);
            return kotlin.Unit.INSTANCE;
         }
         default: {
            androidx.compose.ui.graphics.Shape shape = (androidx.compose.ui.graphics.Shape) target;
            z2.z3_2 colors = (z2.z3_2) extra;
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
            ((Number) changedArg).intValue();
            int flags = ComposerUtils.updateChangedFlags(55);
            // This call orders its arguments as onConfirm, modifier, flag, shape, so it does not
            // follow the field order of the first branch.
            z2.e_2.n(this.$onConfirm, this.$align, this.$closeKeyboard, shape, this.$content, this.$pos, colors, composer, flags);
            return kotlin.Unit.INSTANCE;
         }
      }
   }
}
