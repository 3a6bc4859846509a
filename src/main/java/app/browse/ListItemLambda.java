/*
 * Restarts a SectionHeader call: it keeps the icon, text, vertical padding, enabled flag, modifier
 * and both change-flag words, and replays them into FolderViewsKt.SectionHeader when Compose
 * invokes it again.
 */
package app.browse;

import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;
import app.values.Unit2;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class ListItemLambda implements Function2 {
    public final ContentHolder $icon;
    public final AnnotatedText $text;
    public final float $verticalPadding;
    public final boolean $enabled;
    public final Modifier modifier;
    public final int $$changed;
    public final int $$changed1;

   public ListItemLambda(ContentHolder contentHolder, AnnotatedText annotatedText, float f, boolean z, Modifier modifier2, int i, int i2) {
      this.$icon = contentHolder;
      this.$text = annotatedText;
      this.$verticalPadding = f;
      this.$enabled = z;
      this.modifier = modifier2;
      this.$$changed = i;
      this.$$changed1 = i2;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // The composer argument is used but changedArg is not; bit 0 is ORed into the stored flags
      // before updateChangedFlags, and $$changed1 is passed unchanged.
      int changed = ComposerUtils.updateChangedFlags(this.$$changed | 1);
      FolderViewsKt.SectionHeader(this.$icon, this.$text, this.$verticalPadding, this.$enabled, this.modifier, composer, changed, this.$$changed1);
      return Unit2.INSTANCE;
   }
}
