/*
 * Distinguishes a property from its backing field and its delegate field.
 */
package metadata;

public enum PropertyKind {
    PROPERTY,
    BACKING_FIELD,
    DELEGATE_FIELD
}
