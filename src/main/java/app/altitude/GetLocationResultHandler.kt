/*
 * Turns a finished dialog on the projection screen into the activity's outcome, with the behaviour
 * chosen by `type`. Type 0 reads the start point from `cooView` and the distance and azimuth
 * fields, and adds the magnetic declination when bearings are not set to true north. It projects
 * the destination, fills a result Intent and finishes with RESULT_OK. Type 1 finishes with
 * RESULT_CANCELED. Any other type passes control to `confirmResult()`. Types 0 and 1 always return
 * false.
 */
package app.altitude

import android.content.Intent
import android.hardware.GeomagneticField
import app.connectivity.StringUtils
import app.context.FormatUtils
import app.context.ResourceUtils
import app.locus.ui.CoordinateText
import app.locus.util2.DateFormats
import app.compass.calibration.BearingConversion
import app.toast.Toaster
import app.events.ValueConverter
import geometry.GeometryConverter
import geometry.LocationUtils
import com.dradenia.locus.gui.activities.GetProjectionActivity
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.settings.Prefs
import app.map.util.GeoHelper
import locus.api.objects.extra.Location
import weltatra.android.locus.R
import org.locationtech.jts.geom.Coordinate
import ui.units.UnitDistance

class GetLocationResultHandler(
    val activity: GetProjectionActivity,
    val type: Int
) : (Any?) -> Any {

    override fun invoke(p0: Any?): Any {
        return when(type) {
            0 -> { p0 as Int

                val pLoc: Location = activity.cooView.getResult().point.location
                // ModelMapper(2) accepts only non-zero doubles, so a zero distance fails
                // validation. If StringUtils.isValid rejects the value, the branch returns false
                // and the activity stays open.
                val distance: Double = FormatUtils.getValidatedDouble(activity.etDist, FormatUtils.lengthUnits, ModelMapper(2))

                if (StringUtils.isValid(distance)) {
                    var azimuth: Double = FormatUtils.getValidatedDouble(activity.etAzim, FormatUtils.angleUnits, ValueConverter(5))

                    val isTrueNorth = Prefs.bearingTrue.get()
                    // When bearings are magnetic, the local declination at the start point and
                    // current time is added. For example, a typed azimuth of 90 with a declination
                    // of 4.5 becomes 94.5. A missing start altitude is treated as 0.
                    if (!isTrueNorth) {
                        val declination = GeomagneticField(
                            pLoc.latitude.toFloat(), pLoc.longitude.toFloat(),
                            (pLoc.altitude ?: 0.0).toFloat(), System.currentTimeMillis()
                        ).declination.toDouble()
                        azimuth += declination
                    }

                    var location: Location? = null
                    // Longitude is passed before latitude. A null destination leads to the error
                    // toast below and the activity is not finished.
                    val destination: Coordinate? = LocationUtils.destinationPoint(pLoc.longitude, pLoc.latitude, distance, azimuth, false)
                    if (destination != null) {
                        location = GeometryConverter.toLocation(destination)
                    }
                    if (location == null) {
                        Toaster.showException(-1, Exception(), "")
                        false
                    } else {

                        val intent = Intent()
                        // EXTRA_NAME holds the formatted latitude and longitude joined by a
                        // semicolon.
                        intent.putExtra(
                            "EXTRA_NAME", StringBuilder(
                                GeoHelper.formatLatitudeDefault(
                                    location.latitude,
                                    6,
                                    null
                                )
                            ).append(";").append(
                                GeoHelper.formatLongitudeDefault(
                                    location.longitude,
                                    6,
                                    null
                                )
                            ).toString()
                        )
                        intent.putExtra("EXTRA_LAT", location.latitude)
                        intent.putExtra("EXTRA_LON", location.longitude)
                        // The altitude extra needs two things: the resource flag, which defaults
                        // to true, and an altitude on the start point. The value itself comes from
                        // the elevation field, not from the start point.
                        if (ResourceUtils.getBooleanRes(
                                R.bool.param_get_projection_support_custom_elevation,
                                true
                            )
                            && activity.cooView.getResult().point.location.altitude != null
                        ) {
                            intent.putExtra(
                                "EXTRA_ALT",
                                FormatUtils.getValidatedDouble(
                                    activity.elevationEditText,
                                    FormatUtils.altitudeUnits, ValueConverter(5)
                                )
                            )
                        }
                        // The description is the projection label and the destination coordinates,
                        // then a newline, then the distance and bearing that were used.
                        intent.putExtra(
                            "EXTRA_DESC",
                            StringBuilder().append(ResourceUtils.getStringRes(R.string.projection))
                                .append(
                                    ", "
                                ).append(
                                    CoordinateText.formatCoordinates(
                                        location.latitude,
                                        location.longitude
                                    ).toString()
                                ).append("\n").append(
                                    run {
                                        val distanceFormatter = UnitDistance()
                                        val units =
                                            FormatUtils.lengthUnits.unitType
                                        // Unit types 0 and 1 get scale 0, and every other unit
                                        // type gets scale 2.
                                        distanceFormatter.scale =
                                            (if (units == 0 || units == 1) 0 else 2)
                                        distanceFormatter
                                    }.formatWithUnit(
                                        distance,
                                        true
                                    )
                                ).append(
                                    ", "
                                ).append(
                                    FormatUtils.angleUnits.formatWithUnit(
                                        BearingConversion.convertAngle(
                                            azimuth,
                                            true, false
                                        ), true
                                    )
                                ).toString()
                        )
                        // -1 is Activity.RESULT_OK. finish() returns the Intent to the caller.
                        activity.setResult(-1, intent)
                        activity.finish()
                        false
                    }
                } else {
                    false
                }
            }

            1 -> { p0 as Int

                // 0 is Activity.RESULT_CANCELED, so the caller gets no data.
                activity.setResult(0)
                activity.finish()
                false
            }

            else -> { p0 as GetLocationValue

                // Whatever `confirmResult()` returns becomes this handler's result.
                activity.confirmResult()
            }
        }
    }
}
