package app.dashboard.panel;

import app.maps.model.ScreenContentLambda;

import app.persistent3.KeyedLambda;

/**
 * Holds two shared keyed lambdas that are built once when the class loads and reused by every
 * caller.
 */
public abstract class DashboardConstants {

    public static final KeyedLambda firstAction = new KeyedLambda(new ScreenContentLambda(11), false, 1348656945);
    public static final KeyedLambda secondAction = new KeyedLambda(new ScreenContentLambda(12), false, -1020965189);
}
