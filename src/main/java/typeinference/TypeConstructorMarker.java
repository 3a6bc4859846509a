/*
 * Empty marker under TypeBase, parent of TypeKindMarker and TypeTagMarker.
 */
package typeinference;

public interface TypeConstructorMarker extends TypeBase {
}
