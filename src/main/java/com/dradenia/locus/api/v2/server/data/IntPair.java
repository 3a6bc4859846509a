/*
 * Immutable holder for two int values, read directly through its two public final fields.
 */
package com.dradenia.locus.api.v2.server.data;

public final class IntPair {

    /** First integer. */
    public final int first;

    /** Second integer. */
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
