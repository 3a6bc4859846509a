/*
 * Single-method interface, implemented by ModifierType and Activity2, that maps speedKmh and
 * slopeMDivKm to a float.
 */
package app.activity5;

public interface SpeedModifier {

    float apply(float speedKmh, float slopeMDivKm);
}
