package app.backhandler;

import app.compose3.ActionHandler;

public abstract class DefaultProviders {
    /**
     * This uses the kind 0 supplier, so the value is null until something is provided.
     */
    public static final ActionHandler localBackPressedDispatcherOwner = new ActionHandler(0, new SupplierSwitch(0));
}
