/*
 * Keeps one DataStore per id in memory, created by files.load on first request and reused after
 * that. Reads and transactional updates go through the cached store, and removal drops the entry
 * and deletes its backing file.
 */
package app.cache2

import android.content.Context
import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object ResourceCache {

    /**
     * Keyed by id and only read or written while mutex is held.
     */
    private val map = mutableMapOf<String, DataStore<Any?>>()
    private val mutex = Mutex()

    suspend fun loadData(
        context: Context,
        files: ResourceFiles,
        id: String
    ): Any? {
        // Returns the current snapshot, the first value the store's data flow emits.
        return getOrLoad(context, files, id).data.first()
    }

    suspend fun loadAndApply(
        context: Context,
        files: ResourceFiles,
        id: String,
        action: suspend (Any?) -> Any?
    ): Any? {
        // updateData runs action as one transaction and returns the value it stored.
        return getOrLoad(context, files, id).updateData(action)
    }

    suspend fun removeEntry(context: Context, files: ResourceFiles, id: String) {
        // Uses the same lock as getOrLoad, so a load for this id cannot interleave with the
        // removal.
        mutex.withLock {
            map.remove(id)
            files.fileFor(context, id).delete()
        }
    }

    private suspend fun getOrLoad(
        context: Context,
        files: ResourceFiles,
        id: String
    ): DataStore<Any?> {
        // Holding the lock across check, load and insert gives concurrent callers for one id the
        // same instance.
        mutex.withLock {
            map[id]?.also { return it }
            return files.load(context, id).also {
                map[id] = it
            }
        }
    }
}
