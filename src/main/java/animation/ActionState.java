package animation;

/**
 * Defines possible states of action.
 */
public enum ActionState {
	/**
	 * Every action starts in WAITING, and start() accepts only this state.
	 */
	WAITING,
	RUNNING,
	CANCELED,
	FINISHED_SUCCESS,
	FINISHED_FAILED;
}
