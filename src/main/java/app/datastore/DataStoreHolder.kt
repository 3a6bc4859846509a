/*
 * Wraps a Preferences DataStore named after fileName, migrating SharedPreferences of the same name
 * and replacing a corrupt file with empty preferences. Both accessors block the calling thread
 * with runBlocking: updateData runs a transform inside an edit, and fetchData reads one key from
 * the first emitted snapshot.
 */
package app.datastore

import android.content.Context
import android.os.Process
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Provider for obtaining and storing the application data store instance.
 */
class DataStoreHolder(appContext: Context, val fileName: String) {

    val threadLocalState: ThreadLocal<DataStore<Preferences>> = ThreadLocal<DataStore<Preferences>>()

    private val Context.dataStore by preferencesDataStore(
        name = fileName,
        corruptionHandler = ReplaceFileCorruptionHandler {
            Log.w(
                DataStoreHolder::class.simpleName,
                "CorruptionException in $fileName DataStore running in process ${Process.myPid()}", it
            )
            // After corruption, reads see no stored values instead of failing.
            emptyPreferences()
        },
        produceMigrations = {
            listOf(SharedPreferencesMigration(it, fileName))
        }
    )

    val store: DataStore<Preferences> = appContext.dataStore

    fun updateData(
        transform: (MutablePreferences) -> Unit
    ) {
        // Returns only after the edit has been written.
        runBlocking(EmptyCoroutineContext) { store.edit { transform(it) } }
    }

    /**
     * Helper method for getting value from data store.
     */
    fun fetchData(
        key: Preferences.Key<*>,
        timeout: Long?
    ): Any? = runBlocking(EmptyCoroutineContext) {
        if (timeout == null) {
            // With no timeout, waits however long the first snapshot takes to load.
            store.data.first()[key]
        } else {
            // The timeout is in milliseconds, and null comes back both when it expires and when
            // the key is absent, so callers cannot tell these apart.
            withTimeoutOrNull(timeout) { store.data.first()[key] }
        }
    }
}
