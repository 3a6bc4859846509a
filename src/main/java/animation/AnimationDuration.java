/*
 * Fixed animation lengths in milliseconds; NO_ANIMATION (0) makes moves apply instantly.
 */
package animation;

public enum AnimationDuration {
	NO_ANIMATION(0L),
	SHORT(100L),
	MEDIUM(250L),
	LONG(500L);

	private AnimationDuration(long durationMillis) {

		this.durationMillis = durationMillis;
	}

	public final long durationMillis;

}
