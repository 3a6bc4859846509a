package hilt.bridge;

/**
 * Entry point of the activity-retained component ({@link app.di.SensorRootComponent}): what
 * {@code dagger.hilt.EntryPoints.get(component, ActivityEntryPoint.class)} looks the component up
 * as when the retained view model is cleared. Its members are read from the component itself.
 */
public interface ActivityEntryPoint {
}
