package mapmanager

/**
 * The suspend lambda that TrackRecordingService.updateNotification launches with the recording
 * flag: variant 2 of [app.coroutines.RecordingStateLambda] (built from a boolean and a
 * continuation), which hands the flag to every registered recording listener.
 */
typealias MapManagerViewModel = app.coroutines.RecordingStateLambda
