/*
 * Empty marker extending TypeConstructorMarker, a sibling of TypeKindMarker.
 */
package typeinference;

public interface TypeTagMarker extends TypeConstructorMarker {
}
