package li

/**
 * The database sync's progress types under the names that the sync progress text
 * (zc.AppHelpers.buildSyncProgress) uses: its result, the running state it reads and the
 * operation of that state.
 */
typealias a_2 = app.sync2.DbSyncProgressInfo

/** The running sync state: [app.sync2.Running] (internal, as that class is). */
internal typealias d_2 = app.sync2.Running

/** The operation a running sync works on. */
typealias h_2 = app.sync2.SyncOperation

/** The step the sync is in ([app.sync2.Running.step]). */
internal val d_2.a: app.sync2.SyncPhase
    get() = step

/** The operation the sync works on, null between operations ([app.sync2.Running.operation]). */
internal val d_2.b: h_2?
    get() = operation

/** Items done in the current operation ([app.sync2.Running.itemsDone]). */
internal val d_2.c: Int
    get() = itemsDone

/** Items of the current operation in all ([app.sync2.Running.itemsTotal]). */
internal val d_2.d: Int
    get() = itemsTotal

/** The string resource of the step's title, null for a step that shows none ([app.sync2.SyncPhase.message]). */
val app.sync2.SyncPhase.a: Int?
    get() = message

/** The kind of entities the operation works on. */
val h_2.a: com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
    get() = entityType

/** What the operation does with them. */
val h_2.b: app.sync2.SyncOperationType
    get() = type
