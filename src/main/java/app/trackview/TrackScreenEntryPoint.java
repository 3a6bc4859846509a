package app.trackview;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Entry point through which the track screen reaches the singleton component for the holder its
 * track view-model factory is built with (the screen casts the component to AppComponentImpl and
 * reads its holder provider).
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface TrackScreenEntryPoint {
}
