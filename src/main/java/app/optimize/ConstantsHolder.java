/*
 * Holds a ComposableLambda built once at class load from a MenuContent, and two int constants that
 * are both zero.
 */
package app.optimize;

import app.menu.ui.MenuContent;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

public abstract class ConstantsHolder {

    public static final ComposableLambda dispatcher = ComposableLambdaFactory.instance(new MenuContent(1), false, -1465845404);

    public static final int KIND_DEFAULT = 0;

    public static final int KIND_UNSET = 0;
}
