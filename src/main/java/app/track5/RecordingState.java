/*
 * The three states getRecordingState derives from isRecording and isPaused.
 */
package app.track5;

public enum RecordingState {
    INACTIVE,
    RECORDING,
    PAUSED;
}
