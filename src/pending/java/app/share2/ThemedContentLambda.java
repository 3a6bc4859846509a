package app.share2;

import datastore.MessageFormatter;

/**
 * A single shared instance. The second argument is read as a number, but its value is not used.
 */
public final class ThemedContentLambda implements uk0.n_2 {
   public static final ThemedContentLambda instance = new ThemedContentLambda();

   @Override
   public final Object invoke(Object p1, Object p2) {
      g3.l_2 composer = (g3.l_2) p1;
      ((Number) p2).intValue();
      g3.i0_2 composerImpl = (g3.i0_2) composer;
      composerImpl.b0(-851387908);
      return MessageFormatter.applyTheme(composerImpl, false, d4.t_2.k);
   }
}
