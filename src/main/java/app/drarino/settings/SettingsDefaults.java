/*
 * Holds one shared composable lambda, built from a LambdaDispatcher when the class is initialized,
 * plus two zero-valued flag constants.
 */
package app.drarino.settings;

import app.settings.LambdaDispatcher;

public abstract class SettingsDefaults {
    public static final int defaultFlagsB = 0;
    public static final androidx.compose.runtime.internal.ComposableLambda defaultSpec;
    public static final int defaultFlagsA = 0;

    static {
        LambdaDispatcher lambdaDispatcher = new LambdaDispatcher(23);
        // Runs once, at class initialization, so every reader shares this one instance.
        defaultSpec = app.persistent3.ComposableLambdaFactory.instance(lambdaDispatcher, false, 1231067031);
    }
}
