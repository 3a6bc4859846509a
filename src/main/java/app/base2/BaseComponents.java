/*
 * Holds three shared components, a query store, an action dispatcher and screen settings, fixed at
 * construction so subclasses can read them directly.
 */
package app.base2;

import app.actions.ActionDispatcher;

import app.dashboard.DbQueryTask;

import app.maps.model.ScreenContentLambda;

/**
 * Base class that serves as a holder of shared components.
 *
 */
public abstract class BaseComponents {

    public final DbQueryTask store;
    public final ActionDispatcher eventBus;
    public final ScreenContentLambda settings;

    /**
     * Constructor
     */
    public BaseComponents(DbQueryTask store, ActionDispatcher eventBus, ScreenContentLambda settings) {
        this.store = store;
        this.eventBus = eventBus;
        this.settings = settings;
    }
}
