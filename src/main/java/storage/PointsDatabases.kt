package storage

/**
 * The offline POI API holder as LambdaDispatcher case 28 sees it: the crash-report lambda built
 * with `LambdaDispatcher(holder, 28)` stores its database paths.
 */
typealias PointsDatabases = app.drarino.presets.PresetsStore
