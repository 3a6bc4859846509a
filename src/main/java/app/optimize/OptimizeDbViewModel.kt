/*
 * Runs a one-shot SQLite maintenance pass when the view model is created and publishes its
 * progress as OptimizeState values: NotStarted, then Running, then Finished with a success flag
 * and an optional message. The database file comes from a use case resolved through Koin. The work
 * runs on the IO dispatcher inside viewModelScope.
 */
package app.optimize

import android.database.sqlite.SQLiteDatabase

import androidx.lifecycle.viewModelScope

import app.dialog.EventViewModel
import app.file.StorageFile

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class OptimizeDbViewModel : EventViewModel(), KoinComponent {

    // DATABASE
    private var database: StorageFile? = null

    // FLOW/STATE
    private val stateFlow = MutableStateFlow<OptimizeState>(OptimizeNotStarted.INSTANCE)
    val uiState = stateFlow

    init {
        viewModelScope.launch {
            database = get<GetDatabaseFileUseCase>().invoke()

            val db = database
            // When there is no file, the state goes straight to a failed Finished and never passes
            // through Running.
            if (db == null) {
                stateFlow.update { OptimizeFinished(false, null) }
                return@launch
            }

            stateFlow.update { OptimizeRunning.INSTANCE }
            val result = withContext(Dispatchers.IO) {
                if (!db.exists(false)) {
                    return@withContext OptimizeFinished(false, null)
                }

                try {
                    // use closes the database after the three steps or when one of them throws.
                    // VACUUM rebuilds the file and ANALYZE refreshes the query planner statistics.
                    db.openDatabaseReadWrite()?.use { database ->
                        // VACUUM
                        database.execSQL("VACUUM")

                        // ANALYZE
                        database.execSQL("ANALYZE")

                        // CHECK CONSISTENCY
                        checkIntegrity(database)

                        OptimizeFinished(true, "Database optimized")
                    } ?: OptimizeFinished(false, "Unable to open database")
                } catch (e: Exception) {
                    // Every thrown exception ends here, including the integrity failure from
                    // checkIntegrity, so its text is dropped and the screen shows its fallback
                    // failure text.
                    OptimizeFinished(false, null)
                }
            }
            stateFlow.update { result }
        }
    }

    @Throws(IOException::class)
    private fun checkIntegrity(database: SQLiteDatabase?) {
        if (database == null) return
        // integrity_check(1) reports at most one problem. A healthy database returns the single
        // row "ok", and an empty result passes.
        database.rawQuery("PRAGMA integrity_check(1)", null).use { cursor ->
            if (cursor.moveToFirst()) {
                val result = cursor.getString(0)
                if (result != "ok") {
                    throw IllegalStateException("Database integrity check failed: $result")
                }
            }
        }
    }
}
