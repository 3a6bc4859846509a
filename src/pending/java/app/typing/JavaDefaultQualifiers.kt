/*
 * Holds one default nullability qualifier together with the places it applies to, as an immutable
 * value.
 */
package app.typing

import descriptor.Nullability
import descriptor.WithMigrationStatus

/**
 * definitelyNotNull defaults to true only when the qualifier is identical to Nullability.NOT_NULL.
 */
data class JavaDefaultQualifiers(
    val nullabilityQualifier: WithMigrationStatus,
    val qualifierApplicabilityTypes: Collection<TypeQualifierNickname>,
    val definitelyNotNull: Boolean = nullabilityQualifier.qualifier === Nullability.NOT_NULL,
    val preferQualifierOverBound: Boolean = false,
    val preferQualifierOverSupertype: Boolean = false
)
