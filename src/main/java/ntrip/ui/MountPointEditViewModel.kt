package ntrip.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import app.callbacks2.ActionDispatcher
import app.callbacks2.CasterStore
import app.context.AppContextHolder
import app.di.AppComponentImpl
import app.di.ntripDatabaseProvider
import app.dialog.EventViewModel
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.android.library.ntrip.service.model.MsgFormat
import com.dradenia.android.library.ntrip.service.model.Protocol
import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr
import component.AppComponent
import dagger.hilt.EntryPoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ntrip.DataChannels
import ntrip.entity.CasterEntity
import weltatra.android.locus.R

/**
 * Model of the caster editor ([NtripEditParamsFragment]): the stored caster named by the "name"
 * argument (the client screen hands in the name of the caster it uses), or a new caster when the
 * argument is missing or empty. The caster is kept in the `caster` table of the NTRIP database
 * ([CasterStore]), from which the client screen reads it.
 */
class MountPointEditViewModel(savedState: SavedStateHandle) : EventViewModel() {

    /** The caster store (the DAO of the NTRIP database), as the mount point model reaches it. */
    private val store: CasterStore =
        (EntryPoints.get(AppContextHolder.app, AppComponent::class.java) as AppComponentImpl)
            .ntripDatabaseProvider.get().casterDao()

    /** The edited caster as stored; null while a new one is made. */
    @JvmField
    val sourceParams: CasterEntity? = savedState.get<String>("name")
        ?.takeIf { it.isNotEmpty() }
        ?.let { name ->
            // the read of one caster by name (ActionDispatcher case 0)
            performBlocking(store.database, true, false, ActionDispatcher(0, name, null)) as CasterEntity?
        }

    val name = MutableStateFlow(sourceParams?.name ?: "")
    val protocol = MutableStateFlow(sourceParams?.protocol ?: Protocol.NTRIP_REV_2)

    /**
     * from its callers: the caster's address in the form the client screen shows it,
     * "host:port" (NtripCasterParams.getAsReadable).
     */
    val address = MutableStateFlow(sourceParams?.let { "${it.hostName}:${it.port}" } ?: "")
    val mountPoint = MutableStateFlow(sourceParams?.mountPoint?.name ?: "")

    /**
     * Message format of the mount point's data; a new caster starts at the generic RTCM 3 entry,
     * as the mount point dialog's model starts a new mount point.
     */
    val messageFormat = MutableStateFlow(
        sourceParams?.mountPoint?.msgFormat?.takeIf { it.supported } ?: MsgFormat.RTCM30
    )
    val requireNmeaInput = MutableStateFlow(sourceParams?.mountPoint?.requireNmeaInput ?: false)
    val username = MutableStateFlow(sourceParams?.username ?: "")
    val password = MutableStateFlow(sourceParams?.password ?: "")

    /** String resources of the errors shown at the fields, null where there is none. */
    val nameError = MutableStateFlow<Int?>(null)
    val addressError = MutableStateFlow<Int?>(null)
    val mountPointError = MutableStateFlow<Int?>(null)

    /**
     * Checks the values and stores the caster (a new row, or the edited row rewritten, renamed when
     * the name changed). Once stored, the screen is closed (the default event).
     */
    fun save() {
        val newName = name.value.trim()
        val host = address.value.substringBeforeLast(':', "").trim()
        val port = address.value.substringAfterLast(':', "").trim().toIntOrNull()
        val mountPointName = mountPoint.value.trim()
        nameError.value = null
        addressError.value = null
        mountPointError.value = null
        viewModelScope.launch {
            val usedNames = withContext(Dispatchers.IO) {
                performBlocking(store.database, true, false) { connection -> casterNames(connection) }
            } - sourceParams?.name
            when {
                newName.isEmpty() -> nameError.value = R.string.field_cannot_be_empty
                newName in usedNames -> nameError.value = R.string.name_already_in_use
            }
            if (host.isEmpty() || port == null || port <= 0 || port >= 65_536) {
                addressError.value = R.string.invalid_value
            }
            if (mountPointName.isEmpty()) {
                mountPointError.value = R.string.field_cannot_be_empty
            }
            if (nameError.value != null || addressError.value != null || mountPointError.value != null) {
                return@launch
            }
            val stored = MountPointStr(
                mountPointName, "", messageFormat.value.formats[0],
                "", "", "", "", "", requireNmeaInput.value
            )
            // the client screen follows its caster: a rename, or a caster made while none was set;
            // set before the row is written, as the client screen reads the caster of this name
            // again when the caster table changes
            val selected = DataChannels.selectedCaster.value as PrefString
            if (selected.value.isEmpty() || selected.value == sourceParams?.name) {
                selected.setValueWithDefaults(newName)
            }
            withContext(Dispatchers.IO) {
                val original = sourceParams
                if (original == null) {
                    // from its callers: the client sends credentials whenever a user name or
                    // password is set (NtripClient.buildRequestHeader)
                    store.insertCaster(
                        CasterEntity(
                            newName, protocol.value, host, port!!, stored,
                            username.value.isNotBlank() || password.value.isNotBlank(),
                            username.value, password.value
                        )
                    )
                } else {
                    store.updateCaster(
                        newName, protocol.value, host, port!!, stored,
                        username.value, password.value, original.name
                    )
                }
            }
            sendDefaultEvent()
        }
    }

    private companion object {

        /** Names of every stored caster. */
        fun casterNames(connection: SQLiteConnection): List<String> {
            val statement = connection.prepare("SELECT name FROM caster")
            try {
                val names = ArrayList<String>()
                while (statement.step()) {
                    names.add(statement.getText(0))
                }
                return names
            } finally {
                statement.close()
            }
        }
    }
}
