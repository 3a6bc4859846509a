/*
 * Empty marker extending TypeLike; TypeSystemContext.asCapturedType returns it.
 */
package typeinference;

public interface TypeVariableMarker extends TypeLike {
}
