package app.events3

/**
 * The event posted when the signed-in account is cleared (AuthManager posts [UserClearedEvent]),
 * under the name the shared-items cache subscribes to it by.
 */
typealias AccountChangedEvent = UserClearedEvent
