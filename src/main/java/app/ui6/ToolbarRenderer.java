/*
 * Re-runs EmptyStateLayout for the composer passed to invoke, using the content holder, three
 * texts, style, modifier and flags captured at construction, then returns the unit instance. The
 * changed argument of invoke is not read; the captured changed value is used with its lowest bit
 * set.
 */
package app.ui6;

import app.values.Unit2;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class ToolbarRenderer implements Function2 {
   public final ContentHolder state;
   public final AnnotatedText leading;
   public final AnnotatedText center;
   public final AnnotatedText trailing;
   public final int style;
   public final Modifier modifier;
   public final int changed;
   public final int flags;

   public ToolbarRenderer(ContentHolder state, AnnotatedText leading, AnnotatedText center, AnnotatedText trailing, int style, Modifier modifier, int changed, int flags) {
      this.state = state;
      this.leading = leading;
      this.center = center;
      this.trailing = trailing;
      this.style = style;
      this.modifier = modifier;
      this.changed = changed;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // flags is handed through as it is, unlike changed.
      int updated = ComposerUtils.updateChangedFlags(this.changed | 1);
      ComponentsKt.EmptyStateLayout(this.state, this.leading, this.center, this.trailing, this.style, this.modifier, composer, updated, this.flags);
      return Unit2.INSTANCE;
   }
}
