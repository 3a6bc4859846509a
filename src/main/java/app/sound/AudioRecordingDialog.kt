/*
 * Runs an audio recording screen as a fragment backed by AudioRecordingViewModel, and puts its
 * composed content inside a request for the record-audio permission. Every close goes through
 * dismiss. While the view model reports that it is recording, dismiss shows a close confirmation
 * overlay instead of closing. Otherwise finishWithResult deletes the recording on failure, posts a
 * fragment result under the view model's result key, and then closes the fragment.
 */
package app.sound

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels as createSheetStateHolder
import app.dialog.BaseViewModelFragment
import app.fullscreen.FullscreenConfig
import uiutils.UiUtils
import app.ui4.showOverlay as showDialog
import app.ui4.AnalyticsParams
import app.util13.PermissionRequests
import capture.Permission as CapturePermission
import java.io.File

/**
 * Dialog for recording audio.
 */
class AudioRecordingDialog : BaseViewModelFragment<AudioRecordingViewModel>() {

    @Composable
    override fun setupContent(closeSheet: () -> Unit) {
        // The content lambda and the onDismiss route are handed to the permission helper, so a
        // dismissal from that flow also goes through the recording check below.
        PermissionRequests.requestPermissions(
            permissions = arrayOf(
                CapturePermission.RECORD_AUDIO
            ),
            onDismiss = ::dismiss,
        ) {
            ComposeContent()
        }
    }

    override fun dismiss() {
        // show dialog instead of closing if needed
        if (createViewModel().isRecording.value) {
            UiUtils.showDialog(requireActivity(), null) {
                CloseConfirmationDialog()
            }
            // Returning here leaves the fragment open while the confirmation overlay is shown.
            return
        }

        finishWithResult(false)
    }

    /**
     * viewModel holds the Lazy from the fragment viewModels helper, so every call returns the same
     * instance once it is resolved.
     */
    override fun createViewModel(): AudioRecordingViewModel = viewModel.value

    @Composable
    override fun createDefaults(): FullscreenConfig {
        return FullscreenConfig(
            1,
        null)
    }

    fun finishWithResult(isSuccessful: Boolean) {
        // remove file if not successful
        if (!isSuccessful) {
            // File.delete returns false rather than throwing when nothing exists at the path, and
            // that result is ignored.
            File(createViewModel().path).delete()
        }

        // set result and close dialog
        setFragmentResult(
            requestKey = createViewModel().resultKey,
            result = Bundle().apply {
                putBoolean("is_successful", isSuccessful)
            },
        )

        // The base dismiss is called directly because the overriding dismiss would check
        // isRecording again and could reopen the confirmation.
        super.dismiss()
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            screenName = "Audio recording",
            screenClass = "AudioRecordingFragment",
            null,
            null,
        )
    }

    // view-model
    private val viewModel = createSheetStateHolder<AudioRecordingViewModel>()
}
