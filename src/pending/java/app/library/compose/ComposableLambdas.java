package app.library.compose;

import app.ui2.ScreenContentLambda;

/**
 * Wrappers are created once at class load, and each one reuses a single lambda instance for the
 * life of the class.
 */
public abstract class ComposableLambdas {
    public static final q3.d_2 dataCombineLambda;
    public static final q3.d_2 joinNameLambda;
    public static final q3.d_2 setRequirementsLambda;
    public static final q3.d_2 startBackgroundLambda;
    public static final q3.d_2 startMessageLambda;
    public static final q3.d_2 startTitleLambda;
    public static final q3.d_2 versionLambda;

    static {
        ScreenContentLambda screenContentLambda = new ScreenContentLambda(5);
        dataCombineLambda = new q3.d_2(screenContentLambda, false, -807464854);
        ScreenContentLambda screenContentLambda2 = new ScreenContentLambda(6);
        setRequirementsLambda = new q3.d_2(screenContentLambda2, false, 537336931);
        // The first argument picks the branch run in invoke: 0 draws the background, 1 the title,
        // 2 the message and 3 the version label.
        StoreScreenLambda storeScreenLambda = new StoreScreenLambda(0, (byte) 0);
        startBackgroundLambda = new q3.d_2(storeScreenLambda, false, -1511056012);
        StoreScreenLambda storeScreenLambda2 = new StoreScreenLambda(1, (byte) 0);
        startTitleLambda = new q3.d_2(storeScreenLambda2, false, -1530517195);
        StoreScreenLambda storeScreenLambda3 = new StoreScreenLambda(2, (byte) 0);
        startMessageLambda = new q3.d_2(storeScreenLambda3, false, 263668150);
        StoreScreenLambda storeScreenLambda4 = new StoreScreenLambda(3, (byte) 0);
        versionLambda = new q3.d_2(storeScreenLambda4, false, 2057853495);
        ScreenContentLambda screenContentLambda3 = new ScreenContentLambda(7);
        joinNameLambda = new q3.d_2(screenContentLambda3, false, 96616984);
    }
}
