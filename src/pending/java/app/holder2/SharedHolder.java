/*
 * Builds one ActionHandler from a ResourceValueProvider when the class is initialised and shares
 * it through sharedInstance.
 */
package app.holder2;

import app.actions.ActionHandler;

import app.map.state.ResourceValueProvider;

public abstract class SharedHolder {
    public static final ActionHandler sharedInstance;

    static {
        ResourceValueProvider resourceValueProvider = new ResourceValueProvider(6);
        sharedInstance = new ActionHandler(1, resourceValueProvider);
    }
}
