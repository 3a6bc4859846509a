package app.layout;

import app.config.CacheConfig;

import g3.c0_2;

/**
 * Holds one shared value, created once when the class loads. It differs from LambdaCacheOne only
 * in the CacheConfig argument.
 */
public abstract class LambdaCacheTwo {
    public static final c0_2 VALUE;

    static {
        CacheConfig factory = new CacheConfig(24);
        VALUE = new c0_2(1, factory);
    }
}
