package app.sound

import androidx.compose.runtime.Composable
import app.ui4.LocalOverlayDismiss
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.folder.BackgroundTask
import kotlinx.coroutines.CoroutineScope
import weltatra.android.locus.R

/**
 * Content of the dialog: the microphone (pulsing while recording), a hint and the buttons.
 * Start begins the recording, Save ends it and closes the dialog with success; the lower
 * button closes the dialog before anything is recorded and deletes the recording after.
 */
@Composable
internal fun AudioRecordingDialog.ComposeContent() {
    val vm = createViewModel()
    // sets the recorder up once, and starts it at once when the opener asked for that
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(vm, block = BackgroundTask(this, null, 13) as suspend CoroutineScope.() -> Unit)
    val recording by vm.isRecording.collectAsState()

    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(modifier = Modifier.padding(16.dp)) {
            Icon(
                painter = painterResource(R.drawable.ic_microphone),
                contentDescription = null,
                modifier = Modifier.size(64.dp),
            )
            if (recording) {
                val pulse by rememberInfiniteTransition().animateFloat(
                    initialValue = 0f,
                    targetValue = 1f,
                    animationSpec = infiniteRepeatable(tween(1000), RepeatMode.Reverse),
                )
                Icon(
                    painter = painterResource(R.drawable.ic_microphone_filled),
                    contentDescription = null,
                    modifier = Modifier.size(64.dp).alpha(pulse),
                )
            }
        }
        Text(
            text = stringResource(
                if (recording) R.string.tap_save_to_finish_audio_recording
                else R.string.tap_start_to_begin_audio_recording
            ),
            modifier = Modifier.padding(bottom = 16.dp),
        )
        if (recording) {
            Button(onClick = { saveRecording() }, modifier = Modifier.fillMaxWidth()) {
                Icon(painterResource(R.drawable.ic_save), contentDescription = null)
                Text(stringResource(R.string.save))
            }
        } else {
            Button(onClick = { startRecording() }, modifier = Modifier.fillMaxWidth()) {
                Icon(painterResource(R.drawable.ic_microphone), contentDescription = null)
                Text(stringResource(R.string.start))
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        OutlinedButton(onClick = { dismiss() }, modifier = Modifier.fillMaxWidth()) {
            Icon(
                painterResource(if (recording) R.drawable.ic_delete_outline else R.drawable.ic_cross_2),
                contentDescription = null,
            )
            Text(stringResource(if (recording) R.string.delete else R.string.close))
        }
    }
}

/**
 * Asked when the dialog is closed during a recording: stopping ends the recording and closes
 * the dialog without a result file, cancel keeps recording.
 */
@Composable
internal fun AudioRecordingDialog.CloseConfirmationDialog() {
    val close = LocalOverlayDismiss.current
    AlertDialog(
        onDismissRequest = close,
        title = { Text(stringResource(R.string.audio_recording)) },
        text = { Text(stringResource(R.string.do_you_really_want_to_exit)) },
        confirmButton = {
            TextButton(onClick = {
                close()
                stopRecording()
                finishWithResult(false)
            }) {
                Text(stringResource(R.string.stop_and_exit))
            }
        },
        dismissButton = {
            TextButton(onClick = close) {
                Text(stringResource(R.string.cancel))
            }
        },
    )
}

/**
 * Starts the recorder that the setup task configured.
 */
private fun AudioRecordingDialog.startRecording() {
    val vm = createViewModel()
    if (vm.isRecording.value) {
        return
    }
    vm.mediaRecorder.prepare()
    vm.mediaRecorder.start()
    vm.isRecording.value = true
}

/**
 * Stops the recorder; stop() throws when nothing valid was recorded yet.
 * @return false when the stop found nothing valid recorded
 */
private fun AudioRecordingDialog.stopRecording(): Boolean {
    val vm = createViewModel()
    if (!vm.isRecording.value) {
        return true
    }
    val recorded = try {
        vm.mediaRecorder.stop()
        true
    } catch (e: RuntimeException) {
        // nothing recorded
        false
    }
    vm.isRecording.value = false
    return recorded
}

/**
 * Ends the recording and closes the dialog with the recorded file.
 */
private fun AudioRecordingDialog.saveRecording() {
    // with nothing valid recorded, the dialog closes without a result file
    finishWithResult(stopRecording())
}
