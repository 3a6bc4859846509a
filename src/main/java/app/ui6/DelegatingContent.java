/*
 * Holds every argument of one RichTextComponents.showRangeSlider call so that the call can be
 * replayed later as a two-argument function taking a Composer and an Integer. Each invoke repeats
 * the same call with the stored values and returns Unit2.INSTANCE.
 */
package app.ui6;

import app.values.Unit2;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class DelegatingContent implements Function2 {
   public final FullScreenMode state;
   public final AnnotatedText colors;
   public final ContentHolder shape;
   public final Function0 onDismiss;
   public final Function3 content;
   public final long minWidth;
   public final long maxWidth;
   public final Modifier modifier;
   public final int flags;
   public final int changed;

   public DelegatingContent(FullScreenMode state, AnnotatedText colors, ContentHolder shape, Function0 onDismiss, Function3 content, long minWidth, long maxWidth, Modifier modifier, int flags, int changed) {
      this.state = state;
      this.colors = colors;
      this.shape = shape;
      this.onDismiss = onDismiss;
      this.content = content;
      this.minWidth = minWidth;
      this.maxWidth = maxWidth;
      this.modifier = modifier;
      this.flags = flags;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      // The first argument must be a Composer and the second a non-null Integer, or the cast or
      // getClass throws.
      Composer composer = (Composer)first;
      ((Integer)second).getClass();
      // Only flags gets bit 1 set and goes through ComposerUtils.updateChangedFlags; changed is
      // passed on as stored.
      int updatedFlags = ComposerUtils.updateChangedFlags(this.flags | 1);
      RichTextComponents.showRangeSlider(this.state, this.colors, this.shape, this.onDismiss, this.content, this.minWidth, this.maxWidth, this.modifier, composer, updatedFlags, this.changed);
      return Unit2.INSTANCE;
   }
}
