package component;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Entry point through which the application start reaches the singleton component for the
 * notification sync job's dependencies.
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface AppComponent {
}
