package app.sync

import app.sync2.SyncIdle
import app.sync2.SyncState2

/**
 * States of the database sync that hold no data of a run ([app.sync2.Running] and
 * [app.sync2.Finished] carry their own).
 */
object SyncState {

    /** State before the first sync of the process. */
    @JvmField
    val INITIAL: SyncState2 = SyncIdle
}
