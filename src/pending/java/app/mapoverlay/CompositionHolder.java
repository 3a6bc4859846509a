package app.mapoverlay;

import app.settings.LambdaDispatcher;

public abstract class CompositionHolder {
    public static final q3.d_2 cache;

    static {
        // Built once when the class loads and shared through the static cache.
        LambdaDispatcher dispatcher = new LambdaDispatcher(4);
        cache = new q3.d_2(dispatcher, false, -594854800);
    }
}
