package app.routeplanner.ui;

import app.settings.LambdaDispatcher;

import app.persistent3.d_2;

public abstract class ComposableSingletons {

    /**
     * Created once when the class loads, and shared by every reader of stateCache.
     */
    public static final d_2 stateCache;

    static {
        LambdaDispatcher dispatcher = new LambdaDispatcher(16);
        stateCache = new d_2(dispatcher, false, -1554164697);
    }
}
