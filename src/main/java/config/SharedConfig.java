/*
 * Creates one AppDelegate during class initialization and shares it through registry.
 */
package config;

import app.map.util.AppDelegate;

public abstract class SharedConfig {
    public static final AppDelegate registry;

    static {
        AppDelegate delegate = new AppDelegate();
        registry = delegate;
    }
}
