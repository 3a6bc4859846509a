package app.ui.actions

import app.di.SensorOwnerHolderH
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

/**
 * Entry point through which the main map's point panel (PointMapContent.render) reaches its
 * activity's component for the holder that PointViewModelFactory takes its dependencies from (the
 * component's app component and activity module), as the track panel does through
 * app.dashboard.items.TrackViewModelEntryPoint.
 */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface PointViewModelEntryPoint {

    /** The holder of the activity component that point view models are built with. */
    fun pointViewModelFactory(): SensorOwnerHolderH
}
