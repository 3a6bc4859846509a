/*
 * Creates seven composable lambdas once, in the static initializer. Each one wraps a
 * ScreenContentLambda or StoreScreenLambda variant through ComposableLambdaFactory.instance, with
 * false and a fixed int key. StoreScreenLambda ids 0 to 3 emit the start-screen background image,
 * title image, message label and app-version label. The ScreenContentLambda variants used are 5, 6
 * and 7.
 */
package app.library.compose;

import app.ui2.ScreenContentLambda;

public abstract class ComposableLambdas {
    public static final androidx.compose.runtime.internal.ComposableLambda dataCombineLambda;
    public static final androidx.compose.runtime.internal.ComposableLambda joinNameLambda;
    public static final androidx.compose.runtime.internal.ComposableLambda setRequirementsLambda;
    public static final androidx.compose.runtime.internal.ComposableLambda startBackgroundLambda;
    public static final androidx.compose.runtime.internal.ComposableLambda startMessageLambda;
    public static final androidx.compose.runtime.internal.ComposableLambda startTitleLambda;
    public static final androidx.compose.runtime.internal.ComposableLambda versionLambda;

    static {
        ScreenContentLambda screenContentLambda = new ScreenContentLambda(5);
        dataCombineLambda = app.persistent3.ComposableLambdaFactory.instance(screenContentLambda, false, -807464854);
        setRequirementsLambda = app.persistent3.ComposableLambdaFactory.instance(new ScreenContentLambda(6), false, 537336931);
        // The byte argument selects the constructor that keeps the given id, because the
        // one-argument constructor always yields id 6.
        StoreScreenLambda storeScreenLambda = new StoreScreenLambda(0, (byte) 0);
        startBackgroundLambda = app.persistent3.ComposableLambdaFactory.instance(storeScreenLambda, false, -1511056012);
        startTitleLambda = app.persistent3.ComposableLambdaFactory.instance(new StoreScreenLambda(1, (byte) 0), false, -1530517195);
        startMessageLambda = app.persistent3.ComposableLambdaFactory.instance(new StoreScreenLambda(2, (byte) 0), false, 263668150);
        versionLambda = app.persistent3.ComposableLambdaFactory.instance(new StoreScreenLambda(3, (byte) 0), false, 2057853495);
        joinNameLambda = app.persistent3.ComposableLambdaFactory.instance(new ScreenContentLambda(7), false, 96616984);
    }
}
