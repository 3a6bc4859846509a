/*
 * Top bar callback that invokes the owner's navigation callback, if one is set, and returns Unit.
 * Both mode values lead to that same call. The mode comes from the id passed to the constructor.
 */
package app.storeitems;

import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView;

import app.values.Unit2;

public final class TopBarCallback implements kotlin.jvm.functions.Function0 {
   public final int mode;
   public final OptionsSectionLambda owner;

   public TopBarCallback(OptionsSectionLambda owner, int id) {
      this.mode = id;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      int mode = this.mode;
      Unit2 unit = Unit2.INSTANCE;
      switch (mode) {
         case 0:
            int styleFlags = TopAppBarView.$stable;
            kotlin.jvm.functions.Function0 navCallback = this.owner.navCallback;
            // When no navigation callback is set, invoking this does nothing.
            if (navCallback != null) {
               navCallback.invoke();
            }
            return unit;
         default:
            styleFlags = TopAppBarView.DEFAULT_STYLE_FLAGS;
            navCallback = this.owner.navCallback;
            if (navCallback != null) {
               navCallback.invoke();
            }
            return unit;
      }
   }
}
