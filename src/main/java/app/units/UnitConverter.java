/*
 * Contract for a double-to-double conversion that also reports whether it is an identity or
 * linear.
 */
package app.units;

public interface UnitConverter {
    boolean isIdentity();

    boolean isLinear();

    double convert(double value);
}
