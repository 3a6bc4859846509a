package com.dradenia.locus.hardware.external;

import android.os.Handler;
import android.text.Html;

import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ResourceUtils;

import java.util.Timer;

import weltatra.android.locus.core.R;
import app.context.AppContextHolder;
import weltatra.android.locus.core.utils.Native;
import weltatra.android.locus.core.utils.messages.MessageUtils;

/**
 * Base class for external sensors
 */
public abstract class SensorManager {

	/** Current state of sensor */
	public SensorState state = SensorState.NONE;

	/** Handler to run on UI thread */
	Handler handler;

	/** Updating task */
	private Timer timer;

	/** Last change of state. Used for UI refresh */
	long lastStateChange = System.currentTimeMillis();

	/** time limit of sensor run, -1 for no limit */
	long timeLimitMs;
	
	/** start time for limitation */
	long limitStartTime;

	/**
	 * Start sensor, limited in time if limit is requested and
	 * application is not full featured
	 */
	public final void setActive(boolean active) {
		// no limit requested
		if (!active) {
			// An inactive request still starts the sensor, only without a time limit.
			startSensor(-1);
		} else {
			// check if free is full
			if (Native.isFullFeatured(AppContextHolder.getApp())) {
				startSensor(-1);
			} else {
				// start limited to 10 minutes
				startSensor(10 * 60 * 1000);
			}
		}
	}
	
	/**
	 * Start sensor
	 * @param timeLimitMs max time limit to run process, -1 for no limit
	 */
	private void startSensor(long timeLimitMs) {
		Logger.logI("SensorManager", "startSensor(" + timeLimitMs + "), state:" + state);
		// A new Handler is created on every call, bound to the calling thread's Looper; the call
		// must come from a thread that has one.
		handler = new Handler();
		// While a timer exists, a repeat start neither schedules a second task nor changes
		// timeLimitMs.
		if (timer == null) {
			this.timeLimitMs = timeLimitMs;
			if (this.timeLimitMs != -1) {
				StringBuilder msg = new StringBuilder();
				msg.append("<b>").append(ResourceUtils.getString(R.string.limited)).append("</b><br /><br />");
				// The "10" shown here must match the limit passed in setActive, 10 * 60 * 1000 =
				// 600000 ms.
				msg.append(ResourceUtils.getFormattedString(R.string.usage_is_limited_to_X_minutes, "10"));
				MessageUtils.showMessage(R.drawable.ic_warning_default, 
						Html.fromHtml(msg.toString()), 6);
				// limitStartTime is set only when a limit applies; otherwise it keeps its old
				// value.
				limitStartTime = System.currentTimeMillis();
			}
			
			// run process in background
			timer = new Timer();
			// The task runs once immediately, then every 20000 ms (20 s).
			timer.schedule(new SensorTimerTask(this), 0, 20000L);
		}
	}

	/**
	 * Stop sensor
	 */
	public void stopSensor() {
		// Safe before any start; nulling the timer lets the next startSensor schedule again.
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		releaseResources();
		// State is reset to NONE only after resources are released.
		setState(SensorState.NONE);
	}

	/**
	 * Set sensor state
	 * @param newState new sensor state
	 */
	protected final void setState(SensorState newState) {
		// set last change
		lastStateChange = System.currentTimeMillis();
		// set new state
		state = newState;
	}

	protected abstract void onSensorStart();

	protected abstract void connect();

	/**
	 * Releases resources used by sensor, called when sensor stops
	 */
	protected abstract void releaseResources();

	public enum SensorState {
		NONE,
		LISTEN,
		CONNECTING,
		CONNECTED,
		DISCONNECTED,
		SENDING;
	}

}
