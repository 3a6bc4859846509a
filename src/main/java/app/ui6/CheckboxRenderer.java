/*
 * Re-runs ProgressWithLabel for the composer given to invoke, then returns the unit instance. It
 * uses the kind, two texts, two booleans, modifier and flags captured at construction. The changed
 * argument of invoke is ignored.
 */
package app.ui6;

import app.values.Unit2;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class CheckboxRenderer implements Function2 {
   public final int kind;
   public final AnnotatedText text;
   public final AnnotatedText style;
   public final boolean checked;
   public final boolean enabled;
   public final Modifier modifier;
   public final int changed;
   public final int flags;

   public CheckboxRenderer(int kind, AnnotatedText text, AnnotatedText style, boolean checked, boolean enabled, Modifier modifier, int changed, int flags) {
      this.kind = kind;
      this.text = text;
      this.style = style;
      this.checked = checked;
      this.enabled = enabled;
      this.modifier = modifier;
      this.changed = changed;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // Sets the lowest bit of the captured changed flags before updating them, as the other
      // renderers here do; the flags value passes through unchanged.
      int updated = ComposerUtils.updateChangedFlags(this.changed | 1);
      ComponentsKt.ProgressWithLabel(this.kind, this.text, this.style, this.checked, this.enabled, this.modifier, composer, updated, this.flags);
      return Unit2.INSTANCE;
   }
}
