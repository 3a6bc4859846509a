/*
 * An empty public class with no state beyond its default constructor.
 */
package com.dsi.ant.plugins;

public class Accumulator {

    public Accumulator() {
    }
}
