/*
 * Abstract supertype of SensorComponent that declares no members of its own.
 */
package app.di;

public abstract class SensorComponentBase implements qj0.e_2, dagger.hilt.internal.GeneratedComponent {
}
