/*
 * Re-runs drawLabeledBox for the composer passed to invoke, using nine values captured at
 * construction, then returns the unit instance. The changed argument of invoke is not read. The
 * captured changed value goes through with its lowest bit set, and flags goes through as it is.
 */
package app.ui6;

import app.units2.Dp;
import app.values.Unit2;
import d4.ColorFormat;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class TextFieldRenderer implements Function2 {
   public final ResourceImage state;
   public final float width;
   public final ColorFormat style;
   public final Dp colors;
   public final String hint;
   public final boolean singleLine;
   public final Function0 leadingIcon;
   public final Modifier modifier;
   public final Function0 trailingIcon;
   public final int changed;
   public final int flags;

   public TextFieldRenderer(ResourceImage state, float width, ColorFormat style, Dp colors, String hint, boolean singleLine, Function0 leadingIcon, Modifier modifier, Function0 trailingIcon, int changed, int flags) {
      this.state = state;
      this.width = width;
      this.style = style;
      this.colors = colors;
      this.hint = hint;
      this.singleLine = singleLine;
      this.leadingIcon = leadingIcon;
      this.modifier = modifier;
      this.trailingIcon = trailingIcon;
      this.changed = changed;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // This is the same flag step as in the other renderers: bit 0 is ORed in before
      // updateChangedFlags.
      int updated = ComposerUtils.updateChangedFlags(this.changed | 1);
      // The captured values follow drawLabeledBox's order, state first and trailingIcon last, so
      // this call must be kept in step with drawLabeledBox when either changes.
      ComponentsKt.drawLabeledBox(
         this.state,
         this.width,
         this.style,
         this.colors,
         this.hint,
         this.singleLine,
         this.leadingIcon,
         this.modifier,
         this.trailingIcon,
         composer,
         updated,
         this.flags
      );
      return Unit2.INSTANCE;
   }
}
