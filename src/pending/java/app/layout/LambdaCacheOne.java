package app.layout;

import app.config.CacheConfig;

import g3.c0_2;

/**
 * Holds one shared value, created once when the class loads.
 */
public abstract class LambdaCacheOne {
    public static final c0_2 VALUE;

    static {
        CacheConfig factory = new CacheConfig(23);
        VALUE = new c0_2(1, factory);
    }
}
