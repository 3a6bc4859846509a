package app.ui6;

import app.values.z_2;
import g3.l_2;
import g3.r_2;
import app.rating.y0_2;
import lambda.function.a_2;
import lambda.function.n_2;
import w3.o_2;
import app.ui8.v_2;

// Re-invokes styledButton with the captured arguments when the group is recomposed.
public final class ComposableCallWrapper implements n_2 {
   /**
    * Captured once at construction; every invoke passes these same values, so each recomposition
    * repeats the original call.
    */
   public final ButtonStyle style;
   public final n_2 content;
   public final AnnotatedText text;
   public final y0_2 imageKey;
   public final boolean enabled;
   public final boolean selected;
   public final v_2 colors;
   public final float size;
   public final int mode;
   public final o_2 modifier;
   public final a_2 onClick;
   public final int changed;
   public final int changed1;
   public final int defaults;

   public ComposableCallWrapper(ButtonStyle style, n_2 content, AnnotatedText text, y0_2 imageKey, boolean enabled, boolean selected, v_2 colors, float size, int mode, o_2 modifier, a_2 onClick, int changed, int changed1, int defaults) {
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
      // A first argument of any other type throws ClassCastException. The second argument is only
      // checked to be a non-null Integer; its value is never read.
      l_2 composer = (l_2)composerArg;
      ((Integer)changedArg).getClass();
      // Only the first flag word gets its lowest bit set, so 0b100 becomes 0b101; defaults passes
      // through unchanged.
      int updatedChanged = r_2.G(this.changed | 1);
      int updatedChanged1 = r_2.G(this.changed1);
      ComponentsKt.styledButton(this.style, this.content, this.text, this.imageKey, this.enabled, this.selected, this.colors, this.size, this.mode, this.modifier, this.onClick, composer, updatedChanged, updatedChanged1, this.defaults);
      return z_2.a;
   }
}
