/*
 * Builds a fixed set of shared composable lambdas once, when the class is first initialized. Each
 * one comes from ComposableLambdaFactory.instance with false and its own integer key. The first
 * six wrap a ComposableDispatcher with selectors 24 to 29 in order. The last two wrap a
 * DashboardItemUpdater with 0 and 1.
 */
package app.dashboard.items;

import app.about2.ComposableDispatcher;

public abstract class FieldDescriptors {

    public static final androidx.compose.runtime.internal.ComposableLambda firstKey;
    public static final androidx.compose.runtime.internal.ComposableLambda secondKey;
    public static final androidx.compose.runtime.internal.ComposableLambda thirdKey;
    public static final androidx.compose.runtime.internal.ComposableLambda fourthKey;
    public static final androidx.compose.runtime.internal.ComposableLambda sixthKey;
    public static final androidx.compose.runtime.internal.ComposableLambda seventhKey;
    public static final androidx.compose.runtime.internal.ComposableLambda eighthKey;

    static {
        // Static initialization runs once before any field is read, so callers always see these
        // instances and never null; each key pairs with exactly one dispatcher selector.
        firstKey = app.persistent3.ComposableLambdaFactory.instance(new ComposableDispatcher(24, (byte) 0), false, 1188309703);
        secondKey = app.persistent3.ComposableLambdaFactory.instance(new ComposableDispatcher(25, (byte) 0), false, 1078873813);
        thirdKey = app.persistent3.ComposableLambdaFactory.instance(new ComposableDispatcher(26, (byte) 0), false, -1444812766);
        fourthKey = app.persistent3.ComposableLambdaFactory.instance(new ComposableDispatcher(27, (byte) 0), false, -946255964);
        ComposableDispatcher dispatcher4 = new ComposableDispatcher(28, (byte) 0);
        // Built but never stored in a field
        app.persistent3.ComposableLambdaFactory.instance(dispatcher4, false, -1400054419);
        sixthKey = app.persistent3.ComposableLambdaFactory.instance(new ComposableDispatcher(29, (byte) 0), false, 2007196398);
        // These last two use DashboardItemUpdater instead of a ComposableDispatcher, still with
        // distinct keys.
        seventhKey = app.persistent3.ComposableLambdaFactory.instance(new DashboardItemUpdater(0), false, 1161364712);
        eighthKey = app.persistent3.ComposableLambdaFactory.instance(new DashboardItemUpdater(1), false, 178252395);
    }
}
