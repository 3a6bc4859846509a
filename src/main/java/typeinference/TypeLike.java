/*
 * Empty root marker that TypeVariableMarker extends; many TypeSystemContext queries take it.
 */
package typeinference;

public interface TypeLike {
}
