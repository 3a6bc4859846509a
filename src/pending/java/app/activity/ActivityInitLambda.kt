/*
 * Runs one activity setup step chosen by `type` and returns its result. Type 0 reports fully drawn
 * and type 1 creates the state owner. Type 2 registers a back action and returns it, and type 3
 * returns a SavedStateViewModelFactory. The default builds a GeocacheLogsScreen, registering it on
 * API 33+.
 */
package app.activity

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateViewModelFactory
import navigation.AddMapsBackAction
import permission.LifecycleCallback

class ActivityInitLambda(
    val owner: ActivityRef,
    val type: Int,
) : () -> Any  {
    override fun invoke(): Any = when (type) {
        0 -> {
            owner.reportFullyDrawn()
        }
        1 -> {
            ActivityRef.createStateOwner(owner)
        }
        2 -> {
            val callback = AddMapsBackAction()
            // The same callback instance is registered and returned, so the caller can refer to it
            // later.
            owner.getNavigationEventDispatcher().b(callback)
            callback
        }
        3 -> {
            SavedStateViewModelFactory(owner.application, owner, owner.intent?.extras)
        }
        else -> {
            val u =
                GeocacheLogsScreen(SpeechPhrase(owner, 0))
            // Below API 33 nothing is registered, but the screen object is still returned.
            if (Build.VERSION.SDK_INT >= 33) {
                // registration is done on the main thread
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    // Off the main thread, the registration is posted to the main looper, so it
                    // may happen after this call returns.
                    Handler(Looper.getMainLooper())
                        .post(app.camera.TaggedRunnable(12, owner, u))
                } else {
                    owner.lifecycle.a(LifecycleCallback(2, u, owner))
                }
            }
            u
        }
    }
}
