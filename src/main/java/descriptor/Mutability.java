/*
 * Two-valued mutability marker, read-only or mutable, held by JavaTypeQualifiers.
 */
package descriptor;

public enum Mutability {
    READ_ONLY,
    MUTABLE
}
