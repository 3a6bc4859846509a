/*
 * Holds one composable lambda, created once when the class loads and shared by all users.
 */
package app.location.settings;

import app.lambdas.LambdaGroup;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

public abstract class ThemeHolder {
    public static final ComposableLambda theme = ComposableLambdaFactory.instance(new LambdaGroup(21), false, -655449872);
}
