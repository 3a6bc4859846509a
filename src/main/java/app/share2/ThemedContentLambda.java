/*
 * Singleton Compose lambda that opens a replace group and returns the result of
 * MessageFormatter.applyTheme, called with an unspecified color.
 */
package app.share2;

import datastore.MessageFormatter;

public final class ThemedContentLambda implements kotlin.jvm.functions.Function2 {
   /**
    * The lambda has no fields, so one shared instance serves every caller.
    */
   public static final ThemedContentLambda instance = new ThemedContentLambda();

   @Override
   public final Object invoke(Object p1, Object p2) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
      ((Number) p2).intValue();
      androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
      composerImpl.startReplaceGroup(-851387908);
      return MessageFormatter.applyTheme(composerImpl, false, d4.ColorFormat.UNSPECIFIED);
   }
}
