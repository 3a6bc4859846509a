package app.livetrack2;

import com.dradenia.android.library.logger.Logger;

/**
 * Listener of the request that deletes the personal tracker's access key on the live-tracking
 * server (AppActionTask action 11), sent on its own thread when a personal live tracking stops
 * (LiveTrackingDradeniaService). From its caller: the tracking has already stopped on the device
 * and nothing waits for the answer, so the outcome is only logged - code 1 is a reply the server
 * accepted, any other code (-1 when the request failed before any reply) is a failure with the
 * server's message.
 */
public final class PersonalTrackerStopCallback implements EmailCredentials {

    @Override
    public void onResult(int code, String message) {
        if (code == 1) {
            android.util.Log.d("LiveTracking", "stopPersonalTracker(), done: " + message);
        } else {
            Logger.logWarning("stopPersonalTracker(), failed, code: " + code + ", message: " + message);
        }
    }
}
