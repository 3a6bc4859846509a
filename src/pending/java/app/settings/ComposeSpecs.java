package app.settings;

import app.persistent3.ComposableLambda;

/**
 * Four composable items shared by every list built in EntryApplier case 0. They are created once,
 * when this class loads.
 */
public abstract class ComposeSpecs {
    public static final ComposableLambda firstSpec = new ComposableLambda(new LambdaDispatcher(0), false, -1480264026);

    public static final ComposableLambda secondSpec = new ComposableLambda(new LambdaDispatcher(1), false, -34108643);

    public static final ComposableLambda thirdSpec = new ComposableLambda(new LambdaDispatcher(2), false, 1009679326);

    public static final ComposableLambda fourthSpec = new ComposableLambda(new LambdaDispatcher(3), false, 2066354241);
}
