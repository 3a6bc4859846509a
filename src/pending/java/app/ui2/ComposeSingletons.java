/*
 * Builds five composable lambdas once, in the static initializer. Each passes an indexed content
 * lambda, a false flag and a fixed integer key to ComposableLambdaFactory.instance. The fields are
 * static final, so every reader gets the same instances.
 */
package app.ui2;

import app.maps.model.MapContentLambda;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.states.StateContentLambda;

public abstract class ComposeSingletons {

    public static final ComposableLambda noFoldersContent;
    public static final ComposableLambda newInstallContent;
    public static final ComposableLambda workingDirectoryErrorContent;
    public static final ComposableLambda trackShareContent;
    public static final ComposableLambda emptyStateContent;

    static {
        // Index 0 selects ScreenContentLambda's case that shows the empty illustration with the
        // no-folders text.
        noFoldersContent = ComposableLambdaFactory.instance(new ScreenContentLambda(0), false, 721281968);

        newInstallContent = ComposableLambdaFactory.instance(new StateContentLambda(5), false, -683439990);

        workingDirectoryErrorContent = ComposableLambdaFactory.instance(new StateContentLambda(6), false, 904619602);

        trackShareContent = ComposableLambdaFactory.instance(
            new MapContentLambda(19),
            false,
            889674838
        );

        emptyStateContent = ComposableLambdaFactory.instance(new StateContentLambda(7), false, -822678911);
    }
}
