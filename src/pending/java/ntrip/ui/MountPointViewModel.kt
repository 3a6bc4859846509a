/*
 * Holds the state for picking a mount point of one caster. It reads the parent id and a
 * JSON-encoded caster from the saved state, starts a source-table client for that caster, and
 * exposes enable, error, selection and name flows. The client's table, the names of mount points
 * saved in repository for this caster and the selection are combined, and every combined emission
 * turns isEnabled off.
 */
package ntrip.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.dialog.EventViewModel
import app.ntrip.TableClient
import com.dradenia.android.library.ntrip.service.model.NtripCasterParams
import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.callbacks2.MountPointStore
import json.JsonMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.ui6.AnnotatedText as UiText

class MountPointViewModel(
    savedState: SavedStateHandle,
    @JvmField val repository: MountPointStore
) : EventViewModel() {

    @JvmField
    val parentUuid: String
    @JvmField
    val casterParams: NtripCasterParams

    val isEnabled: MutableStateFlow<Boolean>
    val errors: MutableStateFlow<List<UiText>>

    val selectedMountPoint: MutableStateFlow<MountPointStr?>
    val mountPointName: MutableStateFlow<String?>

    init {
        // Both keys are required; if either is missing, construction throws.
        parentUuid = savedState.get<String>("parent_uuid")!!
        val str = savedState.get<String>("caster")!!
        // A parse failure is logged with only the JSON length, not its content. The trailing !!
        // then throws, and it also throws if parsing returns null.
        casterParams = try {
            JsonMapper.createMoshi().adapter(NtripCasterParams::class.java).fromJson(str)
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.level.priority <= 5) {
                (Logger.logger ?: LoggerDefault)
                    .w(Logger.tag(category, null), "fromJson(NtripCasterParams, ${str.length} chars)", e)
            }
            null
        }!!

        isEnabled = MutableStateFlow(true)
        errors = MutableStateFlow(emptyList())
        selectedMountPoint = MutableStateFlow(null)
        // Null when the caster still holds the DUMMY placeholder, otherwise the name of its mount
        // point.
        mountPointName = MutableStateFlow(
            casterParams.mountPoint
                .takeIf { it != MountPointStr.DUMMY }?.name
        )

        // Stays null until the client first delivers mount points, and filterNotNull below waits
        // for that delivery.
        val sourceTable = MutableStateFlow<List<MountPointStr>?>(null)
        // child scope of the view model scope used by the source table client
        val scope = CoroutineScope(
            viewModelScope.coroutineContext + SupervisorJob(viewModelScope.coroutineContext[Job])
        )
        val tableClient = TableClient(casterParams, scope) { mountPoints ->
            sourceTable.value = mountPoints
        }
        // Because of the SupervisorJob, a failing connect does not cancel viewModelScope, while
        // its parent job still cancels the client when the view model is cleared.
        scope.launch { tableClient.connect() }

        // combine emits only after each of the three flows has produced a value, and then again
        // whenever any of them changes.
        combine(
            sourceTable.filterNotNull(),
            repository.observeMountPoints(casterParams.name).map { savedPoints -> savedPoints.map { it.name } },
            selectedMountPoint
        ) { _, _, _ ->
            isEnabled.value = false
        }.launchIn(viewModelScope)
    }
}
