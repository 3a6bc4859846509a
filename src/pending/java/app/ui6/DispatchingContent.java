/*
 * Captures the arguments of one of three composable calls and replays that call when invoked with
 * a Composer and an Integer. The kind field picks the target: 0 calls ComponentsKt.checkBox, 1
 * calls RichTextComponents.showStyledText, and any other value calls ComponentsKt.CheckableItem.
 * All three receive the same enabled, callback, animated and modifier values.
 */
package app.ui6;

import app.values.Callback;
import app.values.Unit2;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class DispatchingContent implements Function2 {
   public final int kind;
   public final boolean enabled;
   public final Callback callback;
   public final boolean animated;
   public final Modifier modifier;
   public final int changed;
   public final int changedExtra;

   /**
    * Although kind is the first field, it is the last constructor parameter.
    */
   public DispatchingContent(boolean enabled, Callback callback, boolean animated, Modifier modifier, int changed, int changedExtra, int kind) {
      this.kind = kind;
      this.enabled = enabled;
      this.callback = callback;
      this.animated = animated;
      this.modifier = modifier;
      this.changed = changed;
      this.changedExtra = changedExtra;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      int kind = this.kind;
      Unit2 unit = Unit2.INSTANCE;
      int changed = this.changed;
      Callback callback = this.callback;
      // The callback must match kind: a Function1 for kinds 0 and 1 and a Function0 for any other
      // kind, or the cast throws ClassCastException.
      switch (kind) {
         case 0: {
            Function1 onChange = (Function1)callback;
            Composer composer = (Composer)first;
            ((Integer)second).getClass();
            // Only changed gets bit 1 set and goes through updateChangedFlags, while changedExtra
            // is forwarded as stored; every branch follows the same rule.
            int updatedFlags = ComposerUtils.updateChangedFlags(changed | 1);
            ComponentsKt.checkBox(this.enabled, onChange, this.animated, this.modifier, composer, updatedFlags, this.changedExtra);
            return unit;
         }
         case 1: {
            Function1 onChange = (Function1)callback;
            Composer composer = (Composer)first;
            ((Integer)second).getClass();
            int updatedFlags = ComposerUtils.updateChangedFlags(changed | 1);
            RichTextComponents.showStyledText(this.enabled, onChange, this.animated, this.modifier, composer, updatedFlags, this.changedExtra);
            return unit;
         }
         default: {
            Function0 onClick = (Function0)callback;
            Composer composer = (Composer)first;
            ((Integer)second).getClass();
            int updatedFlags = ComposerUtils.updateChangedFlags(changed | 1);
            ComponentsKt.CheckableItem(this.enabled, onClick, this.animated, this.modifier, composer, updatedFlags, this.changedExtra);
            return unit;
         }
      }
   }
}
