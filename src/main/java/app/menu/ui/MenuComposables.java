/*
 * Holds one shared composable lambda, built once at class load around a kind 0 MenuContent.
 */
package app.menu.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

public abstract class MenuComposables {
    public static final ComposableLambda composable;

    static {
        MenuContent menuContent = new MenuContent(0);
        composable = ComposableLambdaFactory.instance(menuContent, false, -1309838271);
    }
}
