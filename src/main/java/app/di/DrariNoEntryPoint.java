package app.di;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Entry point through which the DrariNo (POI) manager, which is not injected, reaches the
 * singleton component for the view points layer that its map refresher shows. As with the other
 * entry points, the component is read as itself after the lookup.
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface DrariNoEntryPoint {
}
