/*
 * Holds one shared composable lambda, built once at class load from ComposeSlotLambda variant 8
 * through ComposableLambdaFactory.
 */
package app.quickmenu;

import app.locus.ui.ComposeSlotLambda;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

public abstract class PlatformConstants {

    public static final ComposableLambda cacheSettings = ComposableLambdaFactory.instance(new ComposeSlotLambda(8), false, 929741078);
}
