/*
 * Deferred task that fills a LoadingSwitcher's info panel with an icon, title, message and detail,
 * passing flags through unchanged. It then shows the panel without a button and without animation.
 */
package app.storeitems;

import app.ui6.AnnotatedText;
import app.values.Unit2;

public final class SetLoadingContentAction implements kotlin.jvm.functions.Function0 {
   public final LoadingSwitcher switcher;
   public final int iconRes;
   public final AnnotatedText titleText;
   public final AnnotatedText messageText;
   public final AnnotatedText detailText;
   public final int flags;

   public SetLoadingContentAction(LoadingSwitcher switcher, int iconRes, AnnotatedText titleText, AnnotatedText messageText, AnnotatedText detailText, int flags) {
      this.switcher = switcher;
      this.iconRes = iconRes;
      this.titleText = titleText;
      this.messageText = messageText;
      this.detailText = detailText;
      this.flags = flags;
   }

   @Override
   public final Object invoke() {
      int cnt = this.flags;
      this.switcher.infoView.setContent_hyTVY88(this.iconRes, this.titleText, this.messageText, this.detailText, cnt);
      // Empty text with no callback means showWithButton adds no button, because it needs both
      // non-blank text and a callback.
      this.switcher.showWithButton("", null, false);
      return Unit2.INSTANCE;
   }
}
