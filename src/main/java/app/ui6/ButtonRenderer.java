/*
 * Re-runs one of two section composables with the text, style, modifier and flags captured at
 * construction, then returns the unit instance. Only the composer argument of invoke is used; the
 * changed value handed to invoke is ignored in favour of the captured one.
 */
package app.ui6;

import app.values.Unit2;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class ButtonRenderer implements Function2 {
   public final int mode;
   public final AnnotatedText text;
   public final IllustrationLayout style;
   public final Modifier modifier;
   public final int changed;
   public final int flags;

   public ButtonRenderer(AnnotatedText text, IllustrationLayout style, Modifier modifier, int changed, int flags, int mode) {
      this.mode = mode;
      this.text = text;
      this.style = style;
      this.modifier = modifier;
      this.changed = changed;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // Mode 0 picks the column section; every other value, negative ones included, picks the top
      // section.
      switch (this.mode) {
         case 0: {
            Composer composer = (Composer)composerArg;
            // The lowest bit is ORed into the captured flags before they are updated.
            int updated = ComposerUtils.updateChangedFlags(this.changed | 1);
            ComponentsKt.showColumnSection(this.text, this.style, this.modifier, composer, updated, this.flags);
            return Unit2.INSTANCE;
         }
         default: {
            Composer composer = (Composer)composerArg;
            int updated = ComposerUtils.updateChangedFlags(this.changed | 1);
            ComponentsKt.showTopSection(this.text, this.style, this.modifier, composer, updated, this.flags);
            return Unit2.INSTANCE;
         }
      }
   }
}
