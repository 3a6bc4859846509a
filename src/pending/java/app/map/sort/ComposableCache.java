package app.map.sort;

import app.ui2.ScreenContentLambda;

public abstract class ComposableCache {

    /**
     * Built once when the class loads; ItemPicker uses it as the default item content.
     */
    public static final q3.d_2 cache;

    static {
        ScreenContentLambda cacheLambda = new ScreenContentLambda(11);
        cache = new q3.d_2(cacheLambda, false, 1257791350);
    }

}
