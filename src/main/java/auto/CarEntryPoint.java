package auto;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Entry point through which the car search screen reaches the singleton component (the screen
 * casts the component to AppComponentImpl and reads its place-search repository provider).
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface CarEntryPoint {
}
