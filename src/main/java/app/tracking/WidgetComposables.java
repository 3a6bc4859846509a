/*
 * Holds ten shared composable lambdas, each built once in the static initializer. Each wraps a
 * ComposableContent and passes false and its own int key to ComposableLambdaFactory.instance. They
 * map in order: composableN wraps ComposableContent(N + 10), so composable1 wraps 11 and
 * composable10 wraps 20. WidgetContentLambda uses composable7, built from ComposableContent(17),
 * as the content of its divider box.
 */
package app.tracking;

import app.browse.ComposableContent;

public abstract class WidgetComposables {
    /**
     * composable10 is declared second but set last; only the static block assigns these fields.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda composable1;
    public static final androidx.compose.runtime.internal.ComposableLambda composable10;
    public static final androidx.compose.runtime.internal.ComposableLambda composable2;
    public static final androidx.compose.runtime.internal.ComposableLambda composable3;
    public static final androidx.compose.runtime.internal.ComposableLambda composable4;
    public static final androidx.compose.runtime.internal.ComposableLambda composable5;
    public static final androidx.compose.runtime.internal.ComposableLambda composable6;
    public static final androidx.compose.runtime.internal.ComposableLambda composable7;
    public static final androidx.compose.runtime.internal.ComposableLambda composable8;
    public static final androidx.compose.runtime.internal.ComposableLambda composable9;

    static {
        // Each field gets a different key, and the boolean is false for all ten.
        composable1 = app.persistent3.ComposableLambdaFactory.instance(new ComposableContent(11), false, -1156531975);
        composable2 = app.persistent3.ComposableLambdaFactory.instance(new ComposableContent(12), false, -808405904);
        composable3 = app.persistent3.ComposableLambdaFactory.instance(new ComposableContent(13), false, -185850988);
        composable4 = app.persistent3.ComposableLambdaFactory.instance(new ComposableContent(14), false, -326007651);
        composable5 = app.persistent3.ComposableLambdaFactory.instance(new ComposableContent(15), false, -688514796);
        composable6 = app.persistent3.ComposableLambdaFactory.instance(new ComposableContent(16), false, 534087829);
        composable7 = app.persistent3.ComposableLambdaFactory.instance(new ComposableContent(17), false, 211095317);
        composable8 = app.persistent3.ComposableLambdaFactory.instance(new ComposableContent(18), false, -955373996);
        composable9 = app.persistent3.ComposableLambdaFactory.instance(new ComposableContent(19), false, 2120943371);
        composable10 = app.persistent3.ComposableLambdaFactory.instance(new ComposableContent(20), false, -89318435);
    }
}
