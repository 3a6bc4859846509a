/*
 * Abstract type holding one shared ActionItem, created once at class initialization.
 */
package app.diagnostics;

import app.actions.ActionItem;

public abstract class Diagnostics {

    public static final ActionItem DEFAULT = new ActionItem();

}
