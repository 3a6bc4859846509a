/*
 * Holds one shared v_2 dispatcher, built once at class load around an ActionDispatcher.
 */
package app.backhandler;

import g3.v_2;

import app.sensor.ActionDispatcher;

public abstract class BackHandlerSupport {
    public static final v_2 dispatcher;

    static {
        ActionDispatcher factory = new ActionDispatcher(12);
        dispatcher = new v_2(factory);
    }
}
