/*
 * Empty marker extending TypeBase; TypeSystemContext reads lower and upper bounds from it.
 */
package typeinference;

public interface TypeArgumentMarker extends TypeBase {
}
