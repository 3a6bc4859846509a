/*
 * Every call throws NullPointerException, since throwing null raises one.
 */
package app.browse;

import kotlin.jvm.functions.Function0;

public final class ThrowingLambda implements Function0 {

   @Override
   public final Object invoke() {
      throw null;
   }
}
