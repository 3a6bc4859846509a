/*
 * Holds one time source, built once with argument 16, that the timeout options share.
 */
package app.session;

public final class TimeSourceHolder {
    public static final org.sqlite.core.d_2 timeSource = new org.sqlite.core.d_2(16);
}
