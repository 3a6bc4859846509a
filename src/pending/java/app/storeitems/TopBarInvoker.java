/*
 * Composable lambda for a TopAppBarView. Invoked with a Composer and change flags, it renders
 * either the bar's title bar (mode 0) or its content (mode 1). The one-argument constructor gives
 * mode 0; the two-argument one gives mode 1 whatever id is passed.
 */
package app.storeitems;

import runtime.ComposerUtils;
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView;

import app.values.Unit2;

public final class TopBarInvoker implements kotlin.jvm.functions.Function2 {
   public final int mode;
   public final TopAppBarView bar;

   public TopBarInvoker(TopAppBarView bar, int id) {
      this.mode = 1;
      this.bar = bar;
   }

   public TopBarInvoker(TopAppBarView bar) {
      this.mode = 0;
      this.bar = bar;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int mode = this.mode;
      Unit2 unit = Unit2.INSTANCE;
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      Integer changed = (Integer)changedArg;
      switch (mode) {
         case 0:
            TopAppBarView.ComposeTitleBar(this.bar, composer, changed);
            return unit;
         default:
            // The changed flags must not be null; this check throws otherwise.
            changed.getClass();
            int defaultStyleFlags = TopAppBarView.$stable;
            // Content receives flags freshly built by updateChangedFlags(1) instead of the
            // caller's changed value.
            this.bar.Content(composer, ComposerUtils.updateChangedFlags(1));
            return unit;
      }
   }
}
