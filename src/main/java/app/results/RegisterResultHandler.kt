package app.results

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import app.event.OnTaskResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * While this composition is shown, hands every result posted for [requestCode] (an
 * [OnTaskResult] on the event bus, as BaseActivity posts activity results and the dialogs post
 * theirs) to [onResult] with its result code and data. The registration ends when the composition
 * leaves or the request code changes.
 */
@Composable
fun RegisterResultHandler(requestCode: Int, onResult: (resultCode: Int, data: Intent?) -> Unit) {
    val handler = rememberUpdatedState(onResult)
    DisposableEffect(requestCode) {
        val receiver = ResultReceiver(requestCode) { resultCode, data ->
            handler.value(resultCode, data)
        }
        EventBus.getDefault().register(receiver)
        onDispose {
            EventBus.getDefault().unregister(receiver)
        }
    }
}

/**
 * Event-bus subscriber of [RegisterResultHandler]: passes the results of [requestCode] on.
 */
class ResultReceiver(
    private val requestCode: Int,
    private val onResult: (resultCode: Int, data: Intent?) -> Unit
) {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTaskResult) {
        if (event.requestCode == requestCode) {
            onResult(event.resultCode, event.data)
        }
    }
}
