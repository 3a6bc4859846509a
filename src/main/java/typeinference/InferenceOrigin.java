/*
 * Three origins that TypeSystemContext.getInferenceOrigin reports for a type parameter.
 */
package typeinference;

public enum InferenceOrigin {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION,
}
