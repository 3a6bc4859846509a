package app.share2;

import app.geocache4.WaypointPanelLambda;
import app.screen.SwitchLambda;

/**
 * Each composable is built once when the class loads, and all users share it. Each wraps a
 * different lambda.
 */
public abstract class ComposeLambdaCache {
   public static final q3.d_2 cachedComposable1 = new q3.d_2(new SwitchLambda(29), false, -2118046631);
   public static final q3.d_2 cachedComposable2 = new q3.d_2(new WaypointPanelLambda(3), false, -1301998607);
   public static final q3.d_2 cachedComposable3 = new q3.d_2(new WaypointPanelLambda(4), false, 1539502222);
   public static final q3.d_2 cachedComposable4 = new q3.d_2(new WaypointPanelLambda(5), false, -1295357478);
   public static final q3.d_2 cachedComposable5 = new q3.d_2(new WaypointPanelLambda(6), false, 2082706231);
}
