/*
 * Two shared ComposableLambda constants, each created once when the class loads, from a
 * ScreenContentLambda built with 11 or 12, with false and a fixed integer.
 */
package app.dashboard.panel;

import app.maps.model.ScreenContentLambda;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

public abstract class DashboardConstants {

    public static final ComposableLambda firstAction = ComposableLambdaFactory.instance(new ScreenContentLambda(11), false, 1348656945);
    public static final ComposableLambda secondAction = ComposableLambdaFactory.instance(new ScreenContentLambda(12), false, -1020965189);
}
