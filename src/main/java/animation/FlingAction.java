/*
 * Fling action whose constructor scales the given velocities by -1/50. onStart runs an ActionTask
 * on a new worker thread, and cancel clears that worker.
 */
package animation;

import app.events2.ActionTask;
import app.map.action.MapContent;

public final class FlingAction extends Action2 {

	public Thread worker;

	public FlingAction(
		float velocityX,
		float velocityY
	) {
		super();
		// For example, a velocity of 1000 is stored as -20.
		this.velocityX = velocityX / -50;
		this.velocityY = velocityY / -50;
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
		Thread thread = new Thread(new ActionTask(
			29,
			this,
			mapView
		));
		this.worker = thread;
		thread.start();
	}

	public float velocityX;
	public float velocityY;

}
