/*
 * Callback that receives the new recording flag.
 */
package app.track5;

public interface RecordingListener {
    void onStateChanged(boolean isRecording);
}
