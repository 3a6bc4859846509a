package app.metadata

/**
 * Marker of an activity that asks to postpone the database synchronization while it is on
 * screen (editing screens: the sync is requested again later instead of running under them).
 * It has no members: DbSync only checks whether the current activity implements it.
 */
interface ActivityCallbacks
