/*
 * Holds four shared ComposableLambda instances, each built from a DispatchLambda with its own id
 * and a fixed key.
 */
package app.tools.listeners;

import app.compose.dispatch.DispatchLambda;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

public abstract class ActionHolder {

    /**
     * Each instance is created once when the class loads and is shared by every caller. The
     * DispatchLambda ids run from 19 to 22 across the four instances.
     */
    public static final ComposableLambda drawLineAction = ComposableLambdaFactory.instance(
            new DispatchLambda(19), false, -771759185);



    public static final ComposableLambda intersectionAction = ComposableLambdaFactory.instance(
            new DispatchLambda(20), false, -1062492103);



    public static final ComposableLambda middlePointAction = ComposableLambdaFactory.instance(
            new DispatchLambda(21), false, 1503006039);



    public static final ComposableLambda closeAction = ComposableLambdaFactory.instance(
            new DispatchLambda(22), false, 1281546081);

}
