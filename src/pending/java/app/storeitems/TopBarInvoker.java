package app.storeitems;

import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView;

import app.values.Unit2;

/**
 * Mode 0 renders the title bar, and mode 1 renders the bar content. The id argument only selects
 * mode 1 and is otherwise ignored.
 */
public final class TopBarInvoker implements uk0.n_2 {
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
      g3.l_2 composer = (g3.l_2)composerArg;
      Integer changed = (Integer)changedArg;
      switch (mode) {
         case 0:
            TopAppBarView.ComposeTitleBar(this.bar, composer, changed);
            return unit;
         default:
            // getClass throws NullPointerException if the changed argument is null.
            changed.getClass();
            int defaultStyleFlags = TopAppBarView.DEFAULT_STYLE_FLAGS;
            this.bar.Content(composer, g3.r_2.G(1));
            return unit;
      }
   }
}
