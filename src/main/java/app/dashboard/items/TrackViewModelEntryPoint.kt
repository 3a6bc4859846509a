package app.dashboard.items

import app.di.SensorOwnerHolderK
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

/**
 * Entry point through which the track sheet (TrackDetailScreens.TrackDetailSheetWithViewModel)
 * reaches its activity's component for the holder that TrackViewModelFactory takes its
 * dependencies from (the component's app component and activity module).
 */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface TrackViewModelEntryPoint {

    /** The holder of the activity component that track view models are built with. */
    fun trackViewModelFactory(): SensorOwnerHolderK
}
