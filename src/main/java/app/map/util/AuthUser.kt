package app.map.util

/**
 * Type shared by the app's multi-purpose callback holders (GeoHelper, AppDelegate): each of them
 * answers the binder, list-item and quoting callbacks. It declares no members of its own.
 */
interface AuthUser
