/*
 * Velocity fit choice: Lsq2 needs 3 samples, Impulse needs 2.
 */
package app.velocity;

public enum FitMethod {
	Lsq2,
	Impulse;
	private FitMethod() { }
}
