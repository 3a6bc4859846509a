/*
 * Empty marker extending TypeConstructorMarker; TypeParameterMarker extends it in turn.
 */
package typeinference;

public interface TypeKindMarker extends TypeConstructorMarker {
}
