/*
 * Three nullability states stored in JavaTypeQualifiers: forced flexibility, nullable and
 * not-null.
 */
package descriptor;

public enum Nullability {
    FORCE_FLEXIBILITY,
    NULLABLE,
    NOT_NULL
}
