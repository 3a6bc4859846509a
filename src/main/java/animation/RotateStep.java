/*
 * Runnable that animates a RotateAction on its worker thread. For step indices 1 through steps,
 * each pass sets the camera rotation to startRotation plus the interpolated share of deltaAngle,
 * repaints, and sleeps 32 ms. It stops early when the action's worker is no longer this thread or
 * when the camera's rotate mode differs from the one captured at start. Only a full run applies
 * the target mode and angle.
 */
package animation;

import android.view.animation.DecelerateInterpolator;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.map.action.MapContent;
import app.map.camera.CameraState;
import app.map.camera.RotationMode;

public final class RotateStep implements Runnable {

	public final RotateAction action;

	public final MapContent mapView;

	public final RotationMode expectedState;

	public final float startRotation;

	public final DecelerateInterpolator interpolator;

	public final int steps;

	public final float deltaAngle;

	public RotateStep(RotateAction action, MapContent mapView, RotationMode expectedState, float startRotation,
					  DecelerateInterpolator interpolator, int steps, float deltaAngle) {
		super();
		this.action = action;
		this.mapView = mapView;
		this.expectedState = expectedState;
		this.startRotation = startRotation;
		this.interpolator = interpolator;
		this.steps = steps;
		this.deltaAngle = deltaAngle;
	}

	public void run() {
		boolean done = false;
		try {
			int i = 1;
			while (true) {
				// cancel sets worker to null, so this check ends the loop on the next pass.
				if (this.action.worker == Thread.currentThread() && (done != true)) {
					CameraState cameraState = this.mapView.cameraState;
					boolean b = cameraState.rotateMode == this.expectedState;
					if (b == false) {
						break;
					}
					// i / steps runs from 1/steps up to 1, so the last step lands on startRotation
					// + deltaAngle.
					float angle = this.interpolator.getInterpolation(i / (float) this.steps);
					angle = this.startRotation + angle * this.deltaAngle;
					cameraState.setRotation(angle);
					done = (i >= this.steps);
					this.mapView.repaintView();
					i++;

					Thread.sleep(32);
				} else {
					break;
				}
			}
			// Only a completed animation applies the target mode and angle and finishes as a
			// success; an early exit, including cancel, leaves the camera as it is.
			if (done) {
				CameraState finalState = this.mapView.cameraState;
				finalState.setRotateMode(this.action.targetState);
				finalState.setRotation(this.action.targetAngle);
				this.action.finish(true);
			} else {
				this.action.finish(false);
			}
		} catch (Exception e) {
			LogCategory category = LogCategory.CORE;
			if (category.minLevel.priority <= 6) {
				ILogger instance = Logger.instance;
				ILogger logger = instance == null ? LoggerDefault.INSTANCE : instance;
				String logTag = Logger.buildTag(category, null);
				logger.error(logTag, "startPrivate(" + this.mapView + ")", e);
			}
			this.action.finish(false);
		}
	}
}
