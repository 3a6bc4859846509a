package app.geodata

/**
 * The holder of the shared geo-data (folder) repository, under the name the sync task
 * (app.sync3.SyncRunner) uses: `GeoDataRepos.repo` is [app.util.AppUtils.repo], the one
 * FolderRepository that the sync providers (app.core.SyncProviderFactory) also work on.
 */
typealias GeoDataRepos = app.util.AppUtils
