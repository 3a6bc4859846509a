package weltatra.android.services;

/**
 * State of the track recording, shared by the recording services (which write it) and the
 * screens (which read it when notified through {@link TrackRecordingListener}).
 */
public class TrackRecordingUtils {

	/**
	 * Gets notified when {@link #available}, {@link #recording} or {@link #paused} changed. The
	 * call may come from any thread.
	 */
	public interface TrackRecordingListener {
		void trackStateChanged();
	}

	/** True when a recording service is available. */
	public static volatile boolean available = false;

	/** True while a track is being recorded (also while paused). */
	public static volatile boolean recording = false;

	/** True while the running recording is paused. */
	public static volatile boolean paused = false;

	/** Formatted time of the recorded track. */
	public static volatile String trackTime = "0";

	/** Formatted length of the recorded track. */
	public static volatile String trackDist = "0";
}
