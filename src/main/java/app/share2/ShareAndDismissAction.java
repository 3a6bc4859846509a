/*
 * Opens the file held by a ShareContentFile on the given activity: kind 0 shares it and any other
 * kind views it. Both paths then run onDone and return the Unit2 instance.
 */
package app.share2;

import app.context.IntentHelper;
import app.dialog.BaseDrawerActivity;
import app.values.Unit2;

public final class ShareAndDismissAction implements kotlin.jvm.functions.Function0 {
   public final int kind;
   public final BaseDrawerActivity activity;
   public final ShareContentFile state;
   public final kotlin.jvm.functions.Function0 onDone;

   public ShareAndDismissAction(BaseDrawerActivity activity, ShareContentFile state, kotlin.jvm.functions.Function0 onDone, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.state = state;
      this.onDone = onDone;
   }

   @Override
   public final Object invoke() {
      Unit2 unit = Unit2.INSTANCE;
      switch (this.kind) {
         case 0:
            IntentHelper.shareScreenFile(this.activity, this.state.getFile());
            // onDone runs only after the intent helper returns. If the helper throws, onDone is
            // skipped.
            this.onDone.invoke();
            return unit;
         default:
            IntentHelper.viewFile(this.activity, this.state.getFile(), true);
            this.onDone.invoke();
            return unit;
      }
   }
}
