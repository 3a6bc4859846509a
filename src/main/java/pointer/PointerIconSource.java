/*
 * Marker interface that adds no members to Density.
 */
package pointer;

import app.units2.Density;

public interface PointerIconSource extends Density {
}
