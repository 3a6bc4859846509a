@file:JvmName("DefaultMapEventListeners")

package app.geo2

/**
 * The map listener used where a caller hands in none: the shared [ClearingMapListener], which is
 * also what the map view starts with.
 */
@JvmField
val DefaultMapEventListener: MapEventListener = ClearingMapListener.INSTANCE
