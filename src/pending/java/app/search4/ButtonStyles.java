/*
 * Holds two composable lambdas created once when the class loads, each through
 * ComposableLambdaFactory.instance with false and its own fixed key.
 */
package app.search4;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

import searchitems.SearchItemRow$buttonStyle$1;

import templates.CustomTemplateLoader1;

public abstract class ButtonStyles {

    public static final ComposableLambda buttonStyle = ComposableLambdaFactory.instance(new SearchItemRow$buttonStyle$1(22), false, 67565484);
    public static final ComposableLambda linkStyle = ComposableLambdaFactory.instance(new CustomTemplateLoader1(3), false, 1694854607);
}
