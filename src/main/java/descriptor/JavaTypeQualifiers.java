/*
 * Immutable value that bundles a nullability, a mutability and three boolean flags, compared and
 * hashed over all five fields. Either enum field may be null, which equality, hashing and the
 * string form all accept; the shared DEFAULT instance has both enums null and every flag false.
 */
package descriptor;

public final class JavaTypeQualifiers {

    /**
     * Built through the two-argument constructor, so mutability is null and both warning flags are
     * false, as is definitelyNotNull.
     */
    public static final JavaTypeQualifiers DEFAULT = new JavaTypeQualifiers(null, false);

    public final Nullability nullability;
    public final Mutability mutability;
    public final boolean definitelyNotNull;
    public final boolean isNullabilityQualifierForWarning;
    public final boolean isMutabilityQualifierForWarning;

    public JavaTypeQualifiers(Nullability nullability, Mutability mutability, boolean definitelyNotNull, boolean isNullabilityQualifierForWarning, boolean isMutabilityQualifierForWarning) {
        this.nullability = nullability;
        this.mutability = mutability;
        this.definitelyNotNull = definitelyNotNull;
        this.isNullabilityQualifierForWarning = isNullabilityQualifierForWarning;
        this.isMutabilityQualifierForWarning = isMutabilityQualifierForWarning;
    }

    /**
     * Shorthand for qualifiers that carry only nullability: mutability is set to null and both
     * warning flags to false.
     */
    public JavaTypeQualifiers(Nullability nullability, boolean definitelyNotNull) {
        this(nullability, null, definitelyNotNull, false, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof JavaTypeQualifiers)) return false;

        JavaTypeQualifiers other = (JavaTypeQualifiers) obj;

        // Enum constants are singletons, so reference comparison is exact here and also treats two
        // nulls as equal.
        if (this.nullability != other.nullability) return false;
        if (this.mutability != other.mutability) return false;
        if (this.definitelyNotNull != other.definitelyNotNull) return false;
        if (this.isNullabilityQualifierForWarning != other.isNullabilityQualifierForWarning) return false;
        return this.isMutabilityQualifierForWarning == other.isMutabilityQualifierForWarning;
    }

    @Override
    public final int hashCode() {
        // A null enum contributes 0, then each field is folded in with the usual multiply-by-31
        // step, covering the same fields that equals compares.
        int result = (nullability != null ? nullability.hashCode() : 0);
        result = 31 * result + (mutability != null ? mutability.hashCode() : 0);
        result = 31 * result + Boolean.hashCode(definitelyNotNull);
        result = 31 * result + Boolean.hashCode(isNullabilityQualifierForWarning);
        result = 31 * result + Boolean.hashCode(isMutabilityQualifierForWarning);
        return result;
    }

    @Override
    public final String toString() {
        return "JavaTypeQualifiers(nullability=" + nullability + ", mutability=" + mutability
                + ", definitelyNotNull=" + definitelyNotNull
                + ", isNullabilityQualifierForWarning=" + isNullabilityQualifierForWarning
                + ", isMutabilityQualifierForWarning=" + isMutabilityQualifierForWarning + ')';
    }
}
