package app.settings

/** How a server client is used ([dbsync.SyncMode]): FULL for the real calls. */
typealias ApiScope = dbsync.SyncMode
