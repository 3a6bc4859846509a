package app.update

/**
 * Result of the in-app update availability check.
 */
data class InAppUpdateInfo(
    val updateAvailable: Boolean,
    val flexibleAllowed: Boolean,
    val immediateAllowed: Boolean,
    val clientVersionStalenessDays: Int?,
    val updatePriority: Int
)
