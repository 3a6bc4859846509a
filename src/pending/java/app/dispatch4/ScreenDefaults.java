package app.dispatch4;

import app.persistent3.ComposableLambda;

public abstract class ScreenDefaults {
    /**
     * This wraps the kind 1 battery optimization label in a ComposableLambda with a fixed key.
     */
    public static final ComposableLambda defaultLambda = new ComposableLambda(new ComposeSwitchLambda(1, (byte) 0), false, 28617931);
}
