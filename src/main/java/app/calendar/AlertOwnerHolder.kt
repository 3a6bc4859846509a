package app.calendar

import app.navigation2.AlertOwner

/**
 * Holds the alert owner [b] that SheetOffsetCoroutine case 0 hands to its OwnerHandler.
 */
class AlertOwnerHolder(@JvmField val b: AlertOwner)
