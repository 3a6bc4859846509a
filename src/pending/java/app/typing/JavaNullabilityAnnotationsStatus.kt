/*
 * Records the report level for nullability annotations before and after an optional version.
 */
package app.typing

import app.values.Version

data class JavaNullabilityAnnotationsStatus(
    val reportLevelBefore: ReportLevel,
    val sinceVersion: Version? = Version(1, 0, 0),
    val reportLevelAfter: ReportLevel = reportLevelBefore
) {

    companion object {
        /**
         * DEFAULT is STRICT both before and after version 1.0.0.
         */
        val DEFAULT = JavaNullabilityAnnotationsStatus(ReportLevel.STRICT)
    }
}
