/*
 * Pairs a qualifier of any type with a flag marking warning-only use.
 */
package descriptor

data class WithMigrationStatus(val qualifier: Any?, val isForWarningOnly: Boolean)
