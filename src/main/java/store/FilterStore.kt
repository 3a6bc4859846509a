package store

import app.container.UpdateBuilder

/**
 * The clock of the periodic updates, under the name that the periodic-updates preference uses:
 * [lastUpdateCheck] is the time when the update container that the periodic updates send was
 * last built ([UpdateBuilder.lastBuildTime]). Setting it to 0 makes the next update build a fresh
 * container instead of reusing the one built within the last half second.
 */
object FilterStore {

    /** Time (ms) of the last build of the update container; 0 forces a fresh one. */
    var lastUpdateCheck: Long
        get() = synchronized(UpdateBuilder.lock) { UpdateBuilder.lastBuildTime }
        set(value) {
            synchronized(UpdateBuilder.lock) {
                UpdateBuilder.lastBuildTime = value
            }
        }
}
