/*
 * Stores the arguments of one of four composable calls and makes that call when invoked with a
 * Composer. kind picks the call. The general constructor takes kind from its caller and serves
 * kinds 0 and 1, which call ComponentsKt.showTintedIcon or RichTextComponents.showToggleRow. The
 * other two constructors fix kind 3 and kind 2, which call z2.e_2.A or z2.e_2.f. $value and
 * $onValueChanged are Object fields reused for whichever pair a constructor received, so invoke
 * casts them back by kind.
 */
package app.ui6;

import runtime.ComposerUtils;
import app.ui8.v6_2;

public final class MultiCall implements kotlin.jvm.functions.Function2 {
   public final int kind;
   public final Object $value;
   public final boolean $isEnabled;
   public final Object $onValueChanged;
   public final boolean $resume;
   public final androidx.compose.ui.Modifier $accessor;
   public final int $trackHeight;
   public final int $trackWidth;

   /**
    * For kind 0, value must be a ResourceImage, and for kind 1 an AnnotatedText, or the cast in
    * invoke fails. A kind of 2 or more here picks a branch that expects another constructor's
    * field layout.
    */
   public MultiCall(Object value, boolean isEnabled, kotlin.jvm.functions.Function1 onValueChanged, boolean resume, androidx.compose.ui.Modifier accessor, int trackHeight, int trackWidth, int kind) {
      this.kind = kind;
      this.$value = value;
      this.$isEnabled = isEnabled;
      this.$onValueChanged = onValueChanged;
      this.$resume = resume;
      this.$accessor = accessor;
      this.$trackHeight = trackHeight;
      this.$trackWidth = trackWidth;
   }

   /**
    * Kind 3: onClick goes into $value and the v6_2 colors go into $onValueChanged.
    */
   public MultiCall(boolean isEnabled, kotlin.jvm.functions.Function0 onClick, androidx.compose.ui.Modifier accessor, boolean resume, v6_2 colors, int trackHeight, int trackWidth) {
      this.kind = 3;
      this.$isEnabled = isEnabled;
      this.$value = onClick;
      this.$accessor = accessor;
      this.$resume = resume;
      this.$onValueChanged = colors;
      this.$trackHeight = trackHeight;
      this.$trackWidth = trackWidth;
   }

   /**
    * Kind 2: the callback stays in $onValueChanged and the z2.g0_2 colors go into $value.
    */
   public MultiCall(boolean isEnabled, kotlin.jvm.functions.Function1 onValueChanged, androidx.compose.ui.Modifier accessor, boolean resume, z2.g0_2 colors, int trackHeight, int trackWidth) {
      this.kind = 2;
      this.$isEnabled = isEnabled;
      this.$onValueChanged = onValueChanged;
      this.$accessor = accessor;
      this.$resume = resume;
      this.$value = colors;
      this.$trackHeight = trackHeight;
      this.$trackWidth = trackWidth;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      int trackHeight = this.$trackHeight;
      Object onValueChanged = this.$onValueChanged;
      Object value = this.$value;
      // Kind 3 has no case of its own and runs through default.
      switch (kind) {
         case 0: {
            ResourceImage icon = (ResourceImage) value;
            kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) onValueChanged;
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
            ((Number) changedArg).intValue();
            // In every branch, $trackHeight with its low bit set becomes the flags argument and
            // $trackWidth goes last, unchanged. For example, a stored 2 becomes 3 before
            // conversion.
            int flags = ComposerUtils.updateChangedFlags(trackHeight | 1);
            ComponentsKt.showTintedIcon(icon, this.$isEnabled, callback, this.$resume, this.$accessor, composer, flags, this.$trackWidth);
            return kotlin.Unit.INSTANCE;
         }
         case 1: {
            AnnotatedText label = (AnnotatedText) value;
            kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) onValueChanged;
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
            ((Number) changedArg).intValue();
            int flags = ComposerUtils.updateChangedFlags(trackHeight | 1);
            RichTextComponents.showToggleRow(label, this.$isEnabled, callback, this.$resume, this.$accessor, composer, flags, this.$trackWidth);
            return kotlin.Unit.INSTANCE;
         }
         case 2: {
            kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) onValueChanged;
            z2.g0_2 colors = (z2.g0_2) value;
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
            ((Number) changedArg).intValue();
            int flags = ComposerUtils.updateChangedFlags(trackHeight | 1);
            // Here the enabled flag leads and the colors follow resume, unlike the icon-first
            // order of kinds 0 and 1.
            z2.e_2.f(this.$isEnabled, callback, this.$accessor, this.$resume, colors, composer, flags, this.$trackWidth);
            return kotlin.Unit.INSTANCE;
         }
         default: {
            kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) value;
            v6_2 colors = (v6_2) onValueChanged;
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
            ((Number) changedArg).intValue();
            int flags = ComposerUtils.updateChangedFlags(trackHeight | 1);
            // The same layout as kind 2, with an onClick action in place of the value callback.
            z2.e_2.A(this.$isEnabled, onClick, this.$accessor, this.$resume, colors, composer, flags, this.$trackWidth);
            return kotlin.Unit.INSTANCE;
         }
      }
   }
}
