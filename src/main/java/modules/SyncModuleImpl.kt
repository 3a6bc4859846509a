package modules

/**
 * The app's database-sync module, as AppCore.getSyncModule() hands it out: its settings are
 * [sync.SyncSettings], and [sync.SyncActions] follows their changes.
 */
object SyncModuleImpl
