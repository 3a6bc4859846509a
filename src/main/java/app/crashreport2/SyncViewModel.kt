package app.crashreport2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.dialog.EventViewModel
import app.locus.util2.LocusUtils
import app.network.NetworkSnapshots
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hub holding important data and state for the whole sync process.
 */
class SyncViewModel(
    savedStateHandle: SavedStateHandle,
) : EventViewModel() {

    /**
     * Current state of the process as [kotlinx.coroutines.flow.StateFlow].
     */
    private val _status = MutableStateFlow<UploadState>(InitState)
    val status = _status.asStateFlow()

    /** The process state that the upload's progress callback (ComposableInvoker kind 28) moves on. */
    val uploadState: MutableStateFlow<UploadState>
        get() = _status

    /**
     * Type to init process for.
     */
    val type: ReportType

    /**
     * Optional text passed along with the report, blank value is sent as none.
     */
    val argType = MutableStateFlow("")

    init {

        // load argument if exists
        val typeArg = savedStateHandle.get<String>("arg_type") ?: ""
        val typeVal = typeArg.trim()
        var found: ReportType? = null
        for (item in ReportType.values()) {
            if (item.name.equals(typeVal, ignoreCase = true)) {
                found = item
                break
            }
        }
        if (found == null) {
            val category = LogCategory.DEFAULT
            if (category.config.minLevel <= 5) {
                (Logger.logger ?: LoggerDefault).w(
                    Logger.createTag(category, null),
                    "valueOfEnum<" + ReportType::class.simpleName + ">(\"" + typeArg +
                            "\"), unable to find item, returning default: " + ReportType.MANUAL,
                    null
                )
            }
            type = ReportType.MANUAL
        } else {
            type = found
        }

        // load issue summary
        viewModelScope.launch {
            val rs = withContext(Dispatchers.IO) {
                ReportUtils.getIssuesFromDirectory()
            }
            _status.value = ReadyState(rs)
        }

        // connect to network changes
        viewModelScope.launch {
            NetworkSnapshots.status
                .map { getNetStatus() }
                .distinctUntilChanged()
                .collect { net ->
                    _status.update {
                        if (it is ReadyState) ReadyState(it.summary.run { ReportSummary(fileCount, totalSizeBytes, hasHeapDump, net) }) else it
                    }
                }
        }
    }

    /**
     * State of the process ([status]), under the name the crash report screen reads it by.
     */
    val state: kotlinx.coroutines.flow.StateFlow<UploadState>
        get() = status

    /**
     * The optional message typed by the user ([argType]).
     */
    val message: MutableStateFlow<String>
        get() = argType

    /**
     * The optional message typed by the user ([argType]), as the support e-mail reads it.
     */
    val userNote: MutableStateFlow<String>
        get() = argType

    /**
     * Upload the report ([sendReport]).
     */
    fun upload() = sendReport()

    /**
     * Send logs together with the report and publish the result.
     */
    fun sendReport() {
        viewModelScope.launch {
            val logsDir = File(LocusUtils.rootPath, "logs/")
            val reportType = type
            val message = argType.value.takeUnless { it.isBlank() }
            val result = withContext(Dispatchers.IO) {
                ReportUtils.sendReport(logsDir, reportType, message) {
                    getNetStatus() == NetworkStatus.OK
                }
            }
            _status.value = DoneState(result)
        }
    }

    companion object {
    /**
     * Current network status.
     */
    @JvmStatic
    fun getNetStatus(): NetworkStatus {
        val state = NetworkSnapshots.status.value
        // offline
        if (!state.isOnline) {
            return NetworkStatus.OFFLINE
        }

        // if WiFi is required
        return if (Prefs.getBooleanSetting8().value as Boolean
            && !state.hasWifi
        ) {
            NetworkStatus.WIFI_REQUIRED

            // everything is ok
        } else {
            NetworkStatus.OK
        }
    }
    }
}
