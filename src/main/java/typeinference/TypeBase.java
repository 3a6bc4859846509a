/*
 * Empty root marker; TypeArgumentMarker and TypeConstructorMarker both extend it.
 */
package typeinference;

public interface TypeBase {
}
