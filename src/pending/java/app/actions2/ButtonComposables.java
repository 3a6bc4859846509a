package app.actions2;

import app.maps.model.ScreenContentLambda;

import app.persistent3.ComposableLambda;

/**
 * Shared composable lambdas created once, each wrapping a different ScreenContentLambda variant
 * and carrying its own fixed key.
 */
public abstract class ButtonComposables {

    public static final ComposableLambda CARD_CONTENT = new ComposableLambda(new ScreenContentLambda(23), false, 671335964);
    public static final ComposableLambda CHIP_CONTENT = new ComposableLambda(new ScreenContentLambda(24), false, -1670857678);
    public static final ComposableLambda BUTTON_CONTENT = new ComposableLambda(new ScreenContentLambda(25), false, -22908631);
    public static final ComposableLambda ICON_CONTENT = new ComposableLambda(new ScreenContentLambda(26), false, -449281976);
    public static final ComposableLambda LABEL_CONTENT = new ComposableLambda(new ScreenContentLambda(27), false, 218099914);

}
