package app.location.settings;

import app.lambdas.LambdaGroup;

import app.persistent3.ComposableLambda;

public abstract class ThemeHolder {
    /**
     * Held in a static field so every caller reuses this single instance.
     */
    public static final ComposableLambda theme = new ComposableLambda(new LambdaGroup(21), false, -655449872);
}
