package app.data

/**
 * An item of a sync store that can't be loaded from its database (no row under its UUID any more):
 * the push of local changes skips it with a warning (app.core.ItemSyncStore.convertPushedItems)
 * instead of failing the whole push.
 */
class ItemLoadException(message: String) : Exception(message)
