/*
 * Empty marker at the bottom of the TypeBase, TypeConstructorMarker, TypeKindMarker chain.
 */
package typeinference;

public interface TypeParameterMarker extends TypeKindMarker {
}
