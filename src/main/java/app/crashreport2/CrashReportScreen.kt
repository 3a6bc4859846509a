/*
 * Shows the crash report flow as a Compose screen whose content follows the view model's upload
 * state. While ready it shows a personal-data notice, the report contents and an optional message
 * field; while uploading, a progress panel; when done, a result panel; in any other state, a
 * loading panel. The bottom bar's Send button calls viewModel.upload and is enabled only in the
 * ready state. The bottom Close button and the scaffold's close flags are switched off during
 * upload. The message text is read through collectAsTextState, and each edit is assigned back to
 * that value.
 */
package app.crashreport2

import app.ui4.AnalyticsParams
import app.crashreport2.ReadyState
import app.crashreport2.SyncViewModel
import app.filter.ui.DispatchFunction
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import components.ButtonBar
import ui.CloseButton
import components.Label
import components.Notice
import components.NoticeType
import components.NotifySupportButton
import app.ui6.LoadingView as ProgressPanel
import components.ResultPanel
import components.ScreenScaffold
import app.ui6.ComponentsKt.Companion.SectionTitle
import components.SendButton
import components.TextInput
import components.TopBar
import app.ui6.AnnotatedText as UiText
import ui.VerticalSpacer as VerticalSpace
import components.textOf
import composeext.collectAsTextState
import composeext.screenPadding
import app.context.Texts
import weltatra.android.locus.R
import app.fullscreen.ScaffoldState

class CrashReportScreen : BaseViewModelFragment<SyncViewModel>() {

    /**
     * Scoped to this fragment; createViewModel returns this same instance rather than building a
     * new one.
     */
    val viewModel: SyncViewModel by viewModels()
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(onBack: () -> Unit) {
        // Read as Compose state so the scaffold, the bottom bar and the when below recompose
        // whenever the upload phase changes.
        val state = viewModel.state.collectAsState()
        val message = viewModel.message.collectAsTextState()
        val scrollState = rememberScrollState()
        // The top bar's close finishes the whole activity, while the bottom Close calls onBack and
        // is disabled during upload.
        ScreenScaffold(
            topBar = { TopBar(onClose = { requireActivity().finish() }) },
            bottomBar = { ShowDoneState(state.value, onBack, viewModel::upload) },
            scrollState = scrollState
        ) {
            // Any state other than ready, uploading or done falls through to the loading panel.
            // Form edits are assigned to message.value, which comes back in as the field's text on
            // the next recomposition.
            when (val phase = state.value) {
                is ReadyState -> ShowPersonalDataForm(phase, message.value) { message.value = it }
                is UploadingState -> ShowUploadProgress(phase.progress)
                is DoneState -> ShowResultContent(phase.result)
                else -> ShowLoading()
            }
        }
    }

    // closing the screen is not allowed while the report is being uploaded
    @Composable
    override fun createDefaults(): ScaffoldState {
        // Both close flags come from this one check, so they switch together when the state enters
        // or leaves UploadingState.
        val closable = viewModel.state.collectAsState().value !is UploadingState
        return ScaffoldState(4, closable, closable, false)
    }

    @Composable
    fun ShowDoneState(value: UploadState, onBack: () -> Unit, onSend: () -> Unit) {
        // Close is enabled in every state except uploading, and Send only in ReadyState, so a done
        // or loading report cannot be sent from this bar.
        ButtonBar(
            { CloseButton(enabled = value !is UploadingState, onClick = onBack) },
            { SendButton(enabled = value is ReadyState, onClick = onSend) }
        )
    }

    @Composable
    fun ShowResultContent(result: ReportResult) {
        when (result) {
            is SuccessResult -> {
                // The success message is built by formatting the notify-support button's label
                // into the _X string, and the !! throws if formatString returns null. The button
                // passes this screen and the result to DispatchFunction and invokes it.
                ResultPanel(
                    painterResource(R.drawable.ill_success),
                    UiText(R.string.crash_report_done_success_title),
                    UiText(
                        Texts.formatString(
                            arrayOf<Any>(Texts.getString(R.string.crash_report_btn_notify_support)),
                            R.string.crash_report_done_success_message_X
                        )!!
                    ),
                    modifier = Modifier.fillMaxSize(),
                    action = { NotifySupportButton(onClick = { DispatchFunction(24, this@CrashReportScreen, result, {}).invoke() }) }
                )
            }
            // Offline reuses the generic failed title with its own message, and, like the other
            // non-success outcomes, the empty illustration.
            OfflineResult -> {
                ResultPanel(
                    painterResource(R.drawable.ill_empty),
                    UiText(R.string.crash_report_done_failed_title),
                    UiText(R.string.crash_report_done_offline_message),
                    modifier = Modifier.fillMaxSize()
                )
            }
            // Shown when Wi-Fi-only upload is set and the device was not on Wi-Fi.
            WifiRequiredResult -> {
                ResultPanel(
                    painterResource(R.drawable.ill_empty),
                    UiText(R.string.crash_report_done_wifi_title),
                    UiText(R.string.crash_report_done_wifi_message),
                    modifier = Modifier.fillMaxSize()
                )
            }
            // Shown when the zip exceeded the uploader's size limit; that zip has already been
            // deleted.
            TooLargeResult -> {
                ResultPanel(
                    painterResource(R.drawable.ill_empty),
                    UiText(R.string.crash_report_done_too_large_title),
                    UiText(R.string.crash_report_done_too_large_message),
                    modifier = Modifier.fillMaxSize()
                )
            }
            is FailedState -> {
                // The throwable's message is shown as is, falling back to its toString when the
                // message is null.
                val error = result.throwable
                ResultPanel(
                    painterResource(R.drawable.ill_empty),
                    UiText(R.string.crash_report_done_failed_title),
                    UiText(error.message ?: error.toString()),
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }

    @Composable
    fun ShowLoading() {
        ProgressPanel(
            text = UiText(R.string.crash_report_loading_title),
            modifier = Modifier.fillMaxSize()
        )
    }

    @Composable
    fun ShowPersonalDataForm(value: ReadyState, reportId: String, onSubmit: (String) -> Unit) {
        VerticalSpace(16.dp)
        val personalDataTitle = UiText(R.string.crash_report_personal_data_title)
        val personalDataMessage = UiText(R.string.crash_report_personal_data_message)
        Notice(
            NoticeType.WARNING,
            title = personalDataTitle,
            message = personalDataMessage,
            modifier = Modifier.screenPadding()
        )
        VerticalSpace(16.dp)
        SectionTitle(UiText(R.string.contents))
        // textOf hands a builder to the ready state, which appends its contents description into
        // the label's text.
        Label(
            textOf { builder -> value.appendContents(builder) },
            modifier = Modifier.screenPadding()
        )
        // 0: upload possible, 1: Wi-Fi required, 2: offline
        when (value.networkStatus.ordinal) {
            // Branching is on the enum's ordinal, so the result depends on the constant order of
            // the networkStatus enum. Reordering the enum changes which notice appears, and any
            // ordinal above 2 throws NoWhenBranchMatchedException.
            0 -> {}
            1 -> {
                VerticalSpace(8.dp)
                Notice(
                    NoticeType.WARNING,
                    message = UiText(R.string.crash_report_network_wifi_required),
                    modifier = Modifier.screenPadding()
                )
            }
            // Offline is shown as an ERROR notice, unlike the Wi-Fi case, which uses WARNING.
            2 -> {
                VerticalSpace(8.dp)
                Notice(
                    NoticeType.ERROR,
                    message = UiText(R.string.crash_report_network_offline),
                    modifier = Modifier.screenPadding()
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
        VerticalSpace(16.dp)
        SectionTitle(UiText(R.string.crash_report_message_optional_title))
        // The field keeps no text of its own; its value travels only through onSubmit to the
        // caller and back in as reportId.
        TextInput(
            value = reportId,
            onValueChange = onSubmit,
            placeholder = UiText(R.string.crash_report_message_placeholder),
            modifier = Modifier.fillMaxWidth().screenPadding()
        )
        VerticalSpace(16.dp)
    }

    @Composable
    fun ShowUploadProgress(progress: Float) {
        // The fraction is scaled to a whole percent and raised to at least 1. For example, 0.004
        // gives 0 and shows 1, and 0.5 shows 50; nothing here caps values above 100.
        val percentage = (progress * 100).toInt()
        ProgressPanel(
            text = UiText(R.string.crash_report_uploading_title),
            progress = if (percentage >= 1) percentage else 1,
            modifier = Modifier.fillMaxSize()
        )
    }

    /**
     * No analytics parameters are reported for this screen.
     */
    override fun getState(): AnalyticsParams? = null
}
