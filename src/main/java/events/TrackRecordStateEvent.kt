package events

import app.track5.RecordingState

/**
 * Posted on the EventBus when the track recording service publishes its state: [state] is the
 * recording state (recording, paused, ...) and [text] the text shown with it in the notification.
 */
class TrackRecordStateEvent(
    @JvmField val state: RecordingState,
    @JvmField val text: String
)
