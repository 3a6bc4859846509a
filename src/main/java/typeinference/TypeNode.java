/*
 * Empty marker implemented by TypedArrayList; TypeSystemContext counts and indexes its arguments.
 */
package typeinference;

public interface TypeNode {
}
