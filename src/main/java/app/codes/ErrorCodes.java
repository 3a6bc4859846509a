/*
 * Holds a fixed list of the integer codes 10, 18 and 26, built once at class load.
 */
package app.codes;

import app.locus.core.AppHelpers;

import java.util.List;

public abstract class ErrorCodes {
    public static final List codes;

    static {
        codes = AppHelpers.listOf(new Integer[]{10, 18, 26});
    }
}
