package locationsources

import app.getlocation.LocationContractItem
import app.getlocation.LocationSourceOptions
import app.getlocation.ResultSource
import app.getlocation.DirectSource

/**
 * The location sources of the location panel under the names the projection screen uses; each is
 * one of the predefined [LocationSourceOptions], whose `id` the panel keeps as its source id.
 */
object LocationSourceType {

    /** The map's centre ([LocationSourceOptions.screenCenterOption]). */
    @JvmField
    val LOCATION: DirectSource = LocationSourceOptions.screenCenterOption

    /** The device's own location ([LocationSourceOptions.myLocationOption]). */
    @JvmField
    val CURRENT_LOCATION: ResultSource = LocationSourceOptions.myLocationOption

    /** A point projected from another one ([LocationSourceOptions.projectionOption]). */
    @JvmField
    val POSITION: LocationContractItem = LocationSourceOptions.projectionOption
}
