package app.sound

import android.media.MediaRecorder
import android.os.Build
import androidx.lifecycle.SavedStateHandle
import app.dialog.EventViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * State of [AudioRecordingDialog]: one recorder writing into the file the opener asked for, and
 * whether it is recording now.
 *
 * The dialog's arguments (as AttachmentActions opens it): "request_key" is the key the result is
 * published under, "absolute_path" the file to record into, "auto_start" whether recording starts
 * as soon as the recorder is set up (the dialog's setup task reads it from [savedState]).
 */
class AudioRecordingViewModel(val savedState: SavedStateHandle) : EventViewModel() {

    /** Key the dialog's result ("is_successful") is set under. */
    val resultKey: String = savedState.get<String>("request_key")!!

    /** Absolute path of the recording; the dialog deletes it when it ends unsuccessfully. */
    val path: String = savedState.get<String>("absolute_path")!!

    /** File the recorder writes to: the requested [path]. */
    val outputFile: String
        get() = path

    /** The recorder, configured once by the dialog's setup task (source, format, encoder, output). */
    val mediaRecorder: MediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        MediaRecorder(scope)
    } else {
        @Suppress("DEPRECATION")
        MediaRecorder()
    }

    /** True once [mediaRecorder] got its settings, so the setup runs only once. */
    var configured: Boolean = false

    /** True between the recorder's start and its stop. */
    val isRecording = MutableStateFlow(false)

    override fun onCleared() {
        super.onCleared()
        // a recording still running when the dialog goes away is stopped before the recorder is
        // freed; stop() throws when nothing valid was recorded yet, which leaves nothing to keep
        if (isRecording.value) {
            try {
                mediaRecorder.stop()
            } catch (e: RuntimeException) {
                // nothing recorded
            }
            isRecording.value = false
        }
        mediaRecorder.release()
    }
}
