package app.ar

import altitude.LocationListener2
import altitude.UpdateMode
import locus.api.objects.extra.Location

/**
 * Location listener of the AR view: each new fix moves [viewModel]'s markers
 * ([ArMarkerViewModel.updateLocation], not forced). Updates are needed only while the app is in
 * the foreground.
 */
class AppContext(private val viewModel: ArMarkerViewModel) : LocationListener2 {

    override val updateMode: UpdateMode
        get() = UpdateMode.FOREGROUND

    override fun onLocation(location: Location) {
        viewModel.updateLocation(location, false)
    }
}
