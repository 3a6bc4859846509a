/*
 * Rotates the map camera to a target angle, either at once or through a RotateStep thread. onStart
 * takes the difference from the current rotation, wrapped by FormatUtils.wrapAngle with bounds
 * -180 and 180. Below 20 degrees it sets the target mode and angle and finishes as success.
 * Otherwise it starts a worker that animates in steps of about 6 degrees. cancel marks a running
 * action canceled and clears worker, which the step loop checks.
 */
package animation;

import android.view.animation.DecelerateInterpolator;

import app.context.FormatUtils;
import app.map.action.MapContent;
import app.map.camera.CameraState;
import app.map.camera.RotationMode;

/**
 * Rotate map to [targetAngle] specified in [RotateAction] constructor.
 *
 * Calling of [finish] is call automatically.
 */
public final class RotateAction extends Action2 {

	public final float targetAngle;
	public final RotationMode targetState;
	public Thread worker;

	public RotateAction(
		float targetAngle,
		RotationMode rotationMode
	) {
		super();
		this.targetAngle = targetAngle;
		this.targetState = rotationMode;
	}

	public void cancel() {
		ActionState localState = this.state;
		boolean equal = localState == ActionState.RUNNING;
		if (equal) this.state = ActionState.CANCELED;
		this.worker = null;
	}

	public void onStart(
		MapContent mapView
	) {

		final CameraState cameraState = mapView.cameraState;
		final RotationMode initialMode = cameraState.rotateMode;

		float currentRotation = cameraState.rotation;

		float deltaAngle = FormatUtils.wrapAngle(this.targetAngle - currentRotation, -180F, 180F);

		// one animation step per 6 degrees of rotation
		float rotationStep = 6f;
		// For example, a difference of -95 gives 15 steps, because truncation drops the remainder
		// of 15.83.
		int steps = (int) Math.abs(deltaAngle / rotationStep);

		DecelerateInterpolator interpolator = new DecelerateInterpolator(2);

		// small changes are applied at once, without animation
		if (Math.abs(deltaAngle) < 20F) {
			cameraState.setRotateMode(this.targetState);
			cameraState.setRotation(this.targetAngle);
			finish(true);
		} else {
			RotateStep rotateStep = new RotateStep(
				this,
				mapView,
				initialMode,
				currentRotation,
				interpolator,
				steps,
				deltaAngle
			);
			Thread thread = new Thread(rotateStep);
			this.worker = thread;
			thread.start();
		}
	}

}
