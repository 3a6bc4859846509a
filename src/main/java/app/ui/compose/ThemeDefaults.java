/*
 * Holds two shared ComposableLambda instances, each built from a content lambda with a fixed
 * integer key, plus two integer constants that are both zero.
 */
package app.ui.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.ui2.ScreenContentLambda;
import app.locus.ui.ComposeSlotLambda;

/**
 * Shared composable content blocks.
 */
public abstract class ThemeDefaults {

    /**
     * Created once when the class loads and shared by every caller; the false argument and the key
     * go unchanged to ComposableLambdaFactory.instance.
     */
    public static final ComposableLambda primaryStyle = ComposableLambdaFactory.instance(new ScreenContentLambda(9), false, -868349238);
    public static final ComposableLambda secondaryStyle = ComposableLambdaFactory.instance(new ComposeSlotLambda(15), false, 966367336);

    public static final int DEFAULT_CODE = 0;

    public static final int FALLBACK_CODE = 0;
}
