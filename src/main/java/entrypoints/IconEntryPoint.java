package entrypoints;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Entry point through which the refresh of the offline POI databases (not injected) reaches the
 * singleton component for its icon repository. The component is read as itself after the lookup.
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface IconEntryPoint {
}
