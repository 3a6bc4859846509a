/*
 * Holds one shared ComposableLambda, built once in the static initializer by wrapping a
 * LambdaDispatcher(16) through ComposableLambdaFactory under the key -1554164697.
 */
package app.routeplanner.ui;

import app.settings.LambdaDispatcher;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

public abstract class ComposableSingletons {

    public static final ComposableLambda stateCache;

    static {
        LambdaDispatcher dispatcher = new LambdaDispatcher(16);
        stateCache = ComposableLambdaFactory.instance(dispatcher, false, -1554164697);
    }
}
