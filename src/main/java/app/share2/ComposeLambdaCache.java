/*
 * Holds five ComposableLambda instances, built once when the class initializes. Each wraps a
 * SwitchLambda or WaypointPanelLambda with its own kind and a distinct integer key, so every
 * caller shares the same instances.
 */
package app.share2;

import app.geocache4.WaypointPanelLambda;
import app.screen.SwitchLambda;

public abstract class ComposeLambdaCache {
   /**
    * The fields are static final, so each is created on first use of ComposeLambdaCache and never
    * replaced.
    */
   public static final androidx.compose.runtime.internal.ComposableLambda cachedComposable1 = app.persistent3.ComposableLambdaFactory.instance(new SwitchLambda(29), false, -2118046631);
   public static final androidx.compose.runtime.internal.ComposableLambda cachedComposable2 = app.persistent3.ComposableLambdaFactory.instance(new WaypointPanelLambda(3), false, -1301998607);
   public static final androidx.compose.runtime.internal.ComposableLambda cachedComposable3 = app.persistent3.ComposableLambdaFactory.instance(new WaypointPanelLambda(4), false, 1539502222);
   public static final androidx.compose.runtime.internal.ComposableLambda cachedComposable4 = app.persistent3.ComposableLambdaFactory.instance(new WaypointPanelLambda(5), false, -1295357478);
   public static final androidx.compose.runtime.internal.ComposableLambda cachedComposable5 = app.persistent3.ComposableLambdaFactory.instance(new WaypointPanelLambda(6), false, 2082706231);
}
