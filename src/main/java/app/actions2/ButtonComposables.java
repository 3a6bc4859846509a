/*
 * Holds five shared composable lambdas, each built once when the class loads by wrapping a
 * ScreenContentLambda variant (23 through 27) with its own int key and the flag false. As static
 * finals, every use of a constant shares one instance.
 */
package app.actions2;

import app.maps.model.ScreenContentLambda;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

public abstract class ButtonComposables {

    public static final ComposableLambda CARD_CONTENT = ComposableLambdaFactory.instance(new ScreenContentLambda(23), false, 671335964);
    public static final ComposableLambda CHIP_CONTENT = ComposableLambdaFactory.instance(new ScreenContentLambda(24), false, -1670857678);
    public static final ComposableLambda BUTTON_CONTENT = ComposableLambdaFactory.instance(new ScreenContentLambda(25), false, -22908631);
    public static final ComposableLambda ICON_CONTENT = ComposableLambdaFactory.instance(new ScreenContentLambda(26), false, -449281976);
    public static final ComposableLambda LABEL_CONTENT = ComposableLambdaFactory.instance(new ScreenContentLambda(27), false, 218099914);

}
