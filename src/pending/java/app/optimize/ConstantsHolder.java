package app.optimize;

import app.menu.ui.MenuContent;
import app.persistent3.ComposableLambda;

public abstract class ConstantsHolder {

    public static final ComposableLambda dispatcher = new ComposableLambda(new MenuContent(1), false, -1465845404);

    public static final int KIND_DEFAULT = 0;

    /**
     * Same value as KIND_DEFAULT, so comparisons cannot tell the two apart.
     */
    public static final int KIND_UNSET = 0;
}
