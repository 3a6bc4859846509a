/*
 * Creates sync providers on demand and caches one per entity type. Points and tracks share
 * ItemSyncStore with their own databases, folders use FolderSyncProvider, and all of them get the
 * same repository.
 */
package app.core

import config.ConfigFactory
import app.util.AppUtils as FolderRepoProvider
import app.util7.AppUtils
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import java.util.HashMap

class SyncProviderFactory {

    private val providers: HashMap<EntityType, SyncStoreBase> = hashMapOf()

    /**
     * The lock makes concurrent calls for a type share a single instance. Any other type throws,
     * and nothing is cached for it.
     */
    fun getProvider(type: EntityType): SyncStoreBase = synchronized(this) {
        providers[type] ?: run {
            when (type) {
                EntityType.POINT -> {
                    ItemSyncStore(FolderRepoProvider.repo, ConfigFactory.getPointsDatabase())
                }
                EntityType.TRACK -> {
                    ItemSyncStore(FolderRepoProvider.repo, AppUtils.getTracksDatabase())
                }
                EntityType.FOLDER -> {
                    FolderSyncProvider(FolderRepoProvider.repo)
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }.also {
            providers[type] = it
        }
    }

}
