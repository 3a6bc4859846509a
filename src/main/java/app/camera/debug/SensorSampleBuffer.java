package app.camera.debug;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

/**
 * Parallel arrays of 8192 slots, where one index addresses the same sample in every array.
 * writeIndex is volatile so other threads see its latest value.
 */
public final class SensorSampleBuffer {
    public final long cameraTimestamps[] = new long[8192];
    public final long frameIds[] = new long[8192];
    public final boolean rotationValid[] = new boolean[8192];
    public final float accelX[] = new float[8192];
    public final float accelY[] = new float[8192];
    public final float accelZ[] = new float[8192];
    public final float gyroX[] = new float[8192];
    public final float gyroY[] = new float[8192];
    public final long timestampsNs[] = new long[8192];
    public final float azimuths[] = new float[8192];
    public final float pitches[] = new float[8192];
    public final float rolls[] = new float[8192];
    public final float headings[] = new float[8192];
    public volatile long writeIndex;

    // The AR view's frame trace (ArMarkerViewModel.updateOverlay): one slot per overlay frame,
    // written while the "frame trace" debug switch is on. count keeps growing; slot = count % 8192.
    public final long timestampsMs[] = new long[8192];
    public final long frameNumbers[] = new long[8192];
    public final boolean gateAccepted[] = new boolean[8192];
    public final float latenciesMs[] = new float[8192];
    public final float bearings[] = new float[8192];
    public final float tilts[] = new float[8192];
    public final float headingMagnitudes[] = new float[8192];
    public final long markerIds[] = new long[8192];
    public final float screenXs[] = new float[8192];
    public final float screenYs[] = new float[8192];
    public final float distances[] = new float[8192];
    public final float markerBearings[] = new float[8192];
    public volatile long count;

    /**
     * Dumps the recorded frame trace to the log, oldest frame first (at most the last 8192
     * frames), one line a frame, and empties the trace. Called off the main thread when the
     * trace is switched off or the AR view closes ("frame trace (dumps on off)").
     */
    public synchronized void release() {
        long total = count;
        int size = (int) Math.min(total, 8192L);
        LogCategory category = LogCategory.CORE;
        if (size > 0 && category.minPriority.getValue() <= 3) {
            ILogger logger = Logger.instance;
            ILogger log = logger == null ? LoggerDefault.INSTANCE : logger;
            String tag = Logger.buildTag(category, null);
            log.debug(tag, "AR frame trace, " + size + " of " + total + " frames:"
                    + " timeMs,frame,gate,latencyMs,bearing,pitch,tilt,headingMag,markerId,x,y,distM,markerBearing", null);
            for (long n = total - size; n < total; n++) {
                int i = (int) (n % 8192L);
                log.debug(tag, timestampsMs[i] + "," + frameNumbers[i] + "," + gateAccepted[i] + ","
                        + latenciesMs[i] + "," + bearings[i] + "," + pitches[i] + "," + tilts[i] + ","
                        + headingMagnitudes[i] + "," + markerIds[i] + "," + screenXs[i] + ","
                        + screenYs[i] + "," + distances[i] + "," + markerBearings[i], null);
            }
        }
        count = 0L;
    }
}
