/*
 * Deferred task that fills a LoadingSwitcher's info panel with an icon, title and message, then
 * shows it through showWithButton. A button is added only when buttonText is not blank and a
 * callback is set. LoadingSwitcher posts it to the main thread, so every value is captured at
 * construction.
 */
package app.storeitems;

import app.ui6.AnnotatedText;
import app.values.Unit2;

public final class SetContentAction implements kotlin.jvm.functions.Function0 {
   public final LoadingSwitcher switcher;
   public final int iconRes;
   public final AnnotatedText titleText;
   public final AnnotatedText messageText;
   public final CharSequence buttonText;
   public final kotlin.jvm.functions.Function1 onButtonClick;
   public final boolean animated;

   public SetContentAction(LoadingSwitcher switcher, int iconRes, AnnotatedText titleText, AnnotatedText messageText, CharSequence buttonText, kotlin.jvm.functions.Function1 onButtonClick, boolean animated) {
      this.switcher = switcher;
      this.iconRes = iconRes;
      this.titleText = titleText;
      this.messageText = messageText;
      this.buttonText = buttonText;
      this.onButtonClick = onButtonClick;
      this.animated = animated;
   }

   @Override
   public final Object invoke() {
      // The content is set before the panel is shown, so it becomes visible already holding the
      // new icon and text.
      this.switcher.infoView.setContent(this.iconRes, this.titleText, this.messageText, null);
      this.switcher.showWithButton(this.buttonText, this.onButtonClick, this.animated);
      return Unit2.INSTANCE;
   }
}
