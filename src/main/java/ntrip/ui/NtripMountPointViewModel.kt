package ntrip.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.room.util.performBlocking
import app.callbacks2.MountPointStore
import app.context.AppContextHolder
import app.di.AppComponentImpl
import app.di.ntripDatabaseProvider
import app.dialog.EventViewModel
import com.dradenia.android.library.ntrip.service.model.MsgFormat
import component.AppComponent
import dagger.hilt.EntryPoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ntrip.entity.MountPointEntity
import weltatra.android.locus.R

/**
 * Model of the dialog that adds a mount point of its own to an NTRIP caster, or edits one added
 * before ([MountPointFragment]). Its arguments are the ones the caster screens hand in:
 * "caster_name", "mount_point_name" (only when an added mount point is edited) and
 * "existing_mount_point_names" (every name the caster already lists, its source table's and the
 * added ones). The mount point is kept in the `mount_point` table of the NTRIP database, from
 * which the caster's mount point list reads the added ones.
 */
class NtripMountPointViewModel(savedState: SavedStateHandle) : EventViewModel() {

    /** The mount point store (the DAO of the NTRIP database). */
    private val store: MountPointStore =
        (EntryPoints.get(AppContextHolder.app, AppComponent::class.java) as AppComponentImpl)
            .ntripDatabaseProvider.get().mountPointDao()

    /** Name of the caster that the mount point belongs to. */
    @JvmField
    val casterName: String = savedState.get<String>("caster_name")!!

    /** Name of the edited mount point; null while a new one is added. */
    @JvmField
    val nameState: String? = savedState.get<String>("mount_point_name")

    /** Names the caster already uses; the edited mount point may keep its own. */
    private val existingNames: List<String> =
        savedState.get<ArrayList<String>>("existing_mount_point_names").orEmpty()
            .filter { it != nameState }

    /** The name typed in. */
    val name = MutableStateFlow(nameState ?: "")

    /** String resource of the error shown at the name, null when there is none. */
    val nameError = MutableStateFlow<Int?>(null)

    /**
     * Message format of the correction data. A new mount point starts at the generic RTCM 3 entry
     * (the one that also covers "RTCM3" and "RTCM 3").
     */
    val messageFormat = MutableStateFlow(MsgFormat.RTCM30)

    /** Whether the mount point requires the receiver's position as an NMEA record. */
    val toggleEnabled = MutableStateFlow(false)

    init {
        // an edited mount point starts with its stored values
        if (nameState != null) {
            viewModelScope.launch {
                @Suppress("UNCHECKED_CAST")
                val stored = withContext(Dispatchers.IO) {
                    (store.observeMountPoints(casterName) as Flow<List<MountPointEntity>>).first()
                }.firstOrNull { it.name == nameState }
                if (stored != null) {
                    messageFormat.value = stored.messageFormat
                    toggleEnabled.value = stored.requireNmeaInput
                }
            }
        }
    }

    /** Sets the typed name and clears the error shown at it. */
    fun setName(value: String) {
        name.value = value
        nameError.value = null
    }

    /**
     * Checks the name and stores the mount point: an edited one replaces its stored row. Calls
     * [onSaved] on the main thread once it is stored; with an invalid name it only shows the error.
     */
    fun save(onSaved: () -> Unit) {
        val newName = name.value.trim()
        nameError.value = when {
            newName.isEmpty() -> R.string.field_cannot_be_empty
            existingNames.contains(newName) -> R.string.name_already_in_use
            else -> null
        }
        if (nameError.value != null) {
            return
        }

        val entity = MountPointEntity(newName, casterName, messageFormat.value, toggleEnabled.value)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                performBlocking(store.database, false, true) { connection ->
                    // the edited row is replaced, in the same transaction
                    if (nameState != null) {
                        val statement =
                            connection.prepare("DELETE FROM mount_point WHERE name = ? AND caster_name = ?")
                        try {
                            statement.bindText(1, nameState)
                            statement.bindText(2, casterName)
                            statement.step()
                        } finally {
                            statement.close()
                        }
                    }
                    store.queries.insert(connection, entity)
                }
            }
            onSaved()
        }
    }
}
