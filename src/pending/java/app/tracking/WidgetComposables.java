package app.tracking;

import app.browse.ComposableContent;

/**
 * Ten composables built once at class load, each with its own fixed int.
 */
public abstract class WidgetComposables {
    public static final q3.d_2 composable1;
    public static final q3.d_2 composable10;
    public static final q3.d_2 composable2;
    public static final q3.d_2 composable3;
    public static final q3.d_2 composable4;
    public static final q3.d_2 composable5;
    public static final q3.d_2 composable6;
    public static final q3.d_2 composable7;
    public static final q3.d_2 composable8;
    public static final q3.d_2 composable9;

    static {
        // composableN wraps ComposableContent(N + 10), for example composable7 wraps 17.
        // WidgetContentLambda uses composable7.
        composable1 = new q3.d_2(new ComposableContent(11), false, -1156531975);
        composable2 = new q3.d_2(new ComposableContent(12), false, -808405904);
        composable3 = new q3.d_2(new ComposableContent(13), false, -185850988);
        composable4 = new q3.d_2(new ComposableContent(14), false, -326007651);
        composable5 = new q3.d_2(new ComposableContent(15), false, -688514796);
        composable6 = new q3.d_2(new ComposableContent(16), false, 534087829);
        composable7 = new q3.d_2(new ComposableContent(17), false, 211095317);
        composable8 = new q3.d_2(new ComposableContent(18), false, -955373996);
        composable9 = new q3.d_2(new ComposableContent(19), false, 2120943371);
        composable10 = new q3.d_2(new ComposableContent(20), false, -89318435);
    }
}
