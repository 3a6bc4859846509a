/*
 * Holds every argument of one styledButton call in final fields so that the call can be repeated
 * later as a Function2 taking a composer and an int. On invoke it passes the stored arguments to
 * ComponentsKt.styledButton, along with the supplied composer and two changed masks normalised
 * again, and then returns Unit. The int argument is never forwarded.
 */
package app.ui6;

import kotlin.Unit;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import androidx.compose.ui.graphics.painter.Painter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;
import androidx.compose.material3.ButtonColors;

// Re-invokes styledButton with the captured arguments when the group is recomposed.
public final class ComposableCallWrapper implements Function2 {
   public final ButtonStyle style;
   public final Function2 content;
   public final AnnotatedText text;
   public final Painter imageKey;
   public final boolean enabled;
   public final boolean selected;
   public final ButtonColors colors;
   public final float size;
   public final int mode;
   public final Modifier modifier;
   public final Function0 onClick;
   /**
    * Bit masks handed back to styledButton on each invoke; changed and changed1 go through
    * ComposerUtils.updateChangedFlags first, while defaults is passed as stored.
    */
   public final int changed;
   public final int changed1;
   public final int defaults;

   public ComposableCallWrapper(ButtonStyle style, Function2 content, AnnotatedText text, Painter imageKey, boolean enabled, boolean selected, ButtonColors colors, float size, int mode, Modifier modifier, Function0 onClick, int changed, int changed1, int defaults) {
      this.style = style;
      this.content = content;
      this.text = text;
      this.imageKey = imageKey;
      this.enabled = enabled;
      this.selected = selected;
      this.colors = colors;
      this.size = size;
      this.mode = mode;
      this.modifier = modifier;
      this.onClick = onClick;
      this.changed = changed;
      this.changed1 = changed1;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // A first argument that is not a Composer throws ClassCastException here, before
      // styledButton runs.
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).getClass();
      // Only the first mask gets its lowest bit set before normalising, so a stored changed of 6
      // (binary 110) reaches updateChangedFlags as 7 (binary 111); changed1 is normalised as
      // stored.
      int updatedChanged = ComposerUtils.updateChangedFlags(this.changed | 1);
      int updatedChanged1 = ComposerUtils.updateChangedFlags(this.changed1);
      ComponentsKt.styledButton(this.style, this.content, this.text, this.imageKey, this.enabled, this.selected, this.colors, this.size, this.mode, this.modifier, this.onClick, composer, updatedChanged, updatedChanged1, this.defaults);
      return Unit.INSTANCE;
   }
}
