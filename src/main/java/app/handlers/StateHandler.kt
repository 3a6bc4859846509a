package app.handlers

import android.content.Context
import app.actions5.ActionSource
import app.context.AppContextHolder
import app.track5.RecordingActions
import app.track5.StopMode

/**
 * Changes the state of the track recording on behalf of a recording mode, e.g. when a profile's
 * automatic start ends ([app.actions4.RecordingMode.setState]).
 */
interface StateHandler {

    /** Stops the recording (the track is saved as the profile says). */
    fun stop()

    /** Pauses the recording. */
    fun pause()
}

/**
 * The [StateHandler] of the current screen: it sends the recording service the same requests
 * as the recording buttons ([RecordingActions.stop] with the profile's stop mode,
 * [RecordingActions.pause] without a notification text), marked as an automatic change
 * ([ActionSource.AUTO_START]).
 */
object StateHandlerProvider {

    @JvmStatic
    fun current(): StateHandler = RecordingStateHandler(AppContextHolder.context, ActionSource.AUTO_START)

    private class RecordingStateHandler(
        private val context: Context,
        private val source: ActionSource
    ) : StateHandler {

        override fun stop() {
            RecordingActions.stop(context, StopMode.PROFILE, source)
        }

        override fun pause() {
            RecordingActions.pause(context, false, null, source)
        }
    }
}
