/*
 * Stores the arguments of a selectable-list composable and replays them when invoked with a
 * Composer and an Integer. A mode of 0 routes the call to ComponentsKt.SelectableList, and any
 * other mode routes it to ComponentsKt.showSelectableList; both get identical argument lists.
 * Three flag words travel with the call, and only the first two are rewritten before forwarding.
 */
package app.ui6;

import app.values.Unit2;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;
import java.util.List;

public final class ForwardingContent implements Function2 {
   public final int mode;
   public final List entries;
   public final Object key;
   public final Function1 itemBuilder;
   public final Function1 secondaryBuilder;
   public final boolean enabled;
   public final Function2 trailingContent;
   public final AnnotatedText colors;
   public final Function1 headerBuilder;
   public final AnnotatedText footerColors;
   public final boolean selectable;
   public final boolean expanded;
   public final Modifier contentModifier;
   public final int firstFlags;
   public final int secondFlags;
   public final int thirdFlags;

   /**
    * mode is the last constructor parameter but is stored first; the other parameters map
    * one-to-one onto the fields with the same names.
    */
   public ForwardingContent(List entries, Object key, Function1 itemBuilder, Function1 secondaryBuilder, boolean enabled, Function2 trailingContent, AnnotatedText colors, Function1 headerBuilder, AnnotatedText footerColors, boolean selectable, boolean expanded, Modifier contentModifier, int firstFlags, int secondFlags, int thirdFlags, int mode) {
      this.mode = mode;
      this.entries = entries;
      this.key = key;
      this.itemBuilder = itemBuilder;
      this.secondaryBuilder = secondaryBuilder;
      this.enabled = enabled;
      this.trailingContent = trailingContent;
      this.colors = colors;
      this.headerBuilder = headerBuilder;
      this.footerColors = footerColors;
      this.selectable = selectable;
      this.expanded = expanded;
      this.contentModifier = contentModifier;
      this.firstFlags = firstFlags;
      this.secondFlags = secondFlags;
      this.thirdFlags = thirdFlags;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      int mode = this.mode;
      Unit2 unit = Unit2.INSTANCE;
      int secondFlags = this.secondFlags;
      int firstFlags = this.firstFlags;
      // Every mode other than 0, including negative values, takes the default branch.
      switch (mode) {
         case 0: {
            Composer composer = (Composer)first;
            ((Integer)second).getClass();
            // firstFlags gets bit 1 set before ComposerUtils.updateChangedFlags, while secondFlags
            // is updated without it. For example, a firstFlags of 6 hands 7 to updateChangedFlags.
            int changed = ComposerUtils.updateChangedFlags(firstFlags | 1);
            int changedExtra = ComposerUtils.updateChangedFlags(secondFlags);
            // thirdFlags is passed straight through without any update.
            ComponentsKt.SelectableList(this.entries, this.key, this.itemBuilder, this.secondaryBuilder, this.enabled, this.trailingContent, this.colors, this.headerBuilder, this.footerColors, this.selectable, this.expanded, this.contentModifier, composer, changed, changedExtra, this.thirdFlags);
            return unit;
         }
         default: {
            Composer composer = (Composer)first;
            ((Integer)second).getClass();
            // Flags are handled the same way as in mode 0, so any change to one branch's argument
            // list must be mirrored in the other.
            int changed = ComposerUtils.updateChangedFlags(firstFlags | 1);
            int changedExtra = ComposerUtils.updateChangedFlags(secondFlags);
            ComponentsKt.showSelectableList(this.entries, this.key, this.itemBuilder, this.secondaryBuilder, this.enabled, this.trailingContent, this.colors, this.headerBuilder, this.footerColors, this.selectable, this.expanded, this.contentModifier, composer, changed, changedExtra, this.thirdFlags);
            return unit;
         }
      }
   }
}
