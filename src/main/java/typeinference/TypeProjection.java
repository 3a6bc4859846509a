/*
 * Empty marker for elements that TypedArrayList lookups accept; TypeSystemContext reads their kind
 * and type.
 */
package typeinference;

public interface TypeProjection {
}
