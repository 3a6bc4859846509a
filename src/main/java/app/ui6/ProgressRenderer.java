/*
 * A column-scope composable lambda that draws ProgressWithLabel for its kind, with every other
 * argument null or false, or skips the group when told to.
 */
package app.ui6;

import runtime.ComposerUtils;
import androidx.compose.foundation.layout.ColumnScope;
import app.values.Unit2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import kotlin.jvm.functions.Function3;

public final class ProgressRenderer implements Function3 {
   public final int kind;

   public ProgressRenderer(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      ColumnScope scope = (ColumnScope)scopeArg;
      int changed = (Integer)changedArg;
      ComposerImpl composer = (ComposerImpl)(Composer)composerArg;
      // Runs when bits 0 and 4 of changed are not exactly 16: changed 16 gives 16 and skips, while
      // 17 gives 17 and runs.
      if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 17) != 16)) {
         ComponentsKt.ProgressWithLabel(this.kind, null, null, false, false, null, composer, 24576, 46);
      } else {
         composer.skipToGroupEnd();
      }

      return Unit2.INSTANCE;
   }
}
