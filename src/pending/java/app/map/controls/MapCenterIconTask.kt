/*
 * Refreshes the map's center button and rotation button when invoked as a function. When hasFix is
 * set, it resets the center button. It then shows either a location-problem icon with an alert
 * badge, or an icon chosen by the center mode plus a lock badge while the location state is
 * active. Regardless of hasFix, it then shows and rotates the rotation button in follow mode, or
 * hides it when center-rotate is enabled. It returns Unit2, or null when an unknown mode ordinal
 * stops it early.
 */
package app.map.controls

import android.content.Context
import android.graphics.Matrix
import android.location.LocationManager
import android.view.View
import android.widget.ImageView
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.graphics.BadgeDrawer
import app.graphics.BadgeShape
import app.graphics.IconBuilder
import app.graphics.IconFactory
import app.graphics.ThemeColors
import app.layout.compose.ErrorReporter
import app.map.action.MapCenterMode
import app.map.action.MapContent
import app.map.camera.RotationMode
import app.ui4.ViewUtils
import app.util10.AppHelpers
import app.values.Unit2
import altitude.GnssSourceManager
import capture.Permission
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlin.jvm.internal.Ref
import location.source.LocationSourceType
import weltatra.android.locus.R
import ui.animation.TransitionStyle
import kotlin.jvm.functions.Function0

class MapCenterIconTask(
    val hasFix: Ref.BooleanRef,
    val mapViews: MapFabPanel,
    val rotationMode: MapCenterMode,
    val mapState: MapContent,
    val followMode: Boolean,
    val bearing: Float
) : Function0<Any?> {

    override fun invoke(): Any? {
        // hasFix is a shared reference, so its value is read when the task runs, not when the task
        // was created.
        if (hasFix.element) {
            // The labeled run block lets the location-problem path leave early with
            // return@setCenterIcon while invoke still goes on to the rotation-button step below.
            run setCenterIcon@{
                val button = mapViews.centerButton

                // reset to clean state
                button.overlay.clear()
                // Overlays and tint from a previous run are cleared before any icon or badge is
                // applied, so each run starts from the same state.
                button.imageTintList = ResourceUtils.getColorStateListRes(R.color.color_on_view_above_media_sel)

                // If GNSS is the selected source and it is not active yet,
                // check whether location access is actually available and show a contextual indicator.
                if (GnssSourceManager.currentSource.getSource() == LocationSourceType.GNSS &&
                    GnssSourceManager.activeGnss == 0L
                ) {
                    // This check runs only when GNSS is the selected source and activeGnss is 0. A
                    // missing fine-location permission counts as a problem. So does the case where
                    // both the GPS and network providers are disabled.
                    val fine = AppHelpers.isPermissionGranted(Permission.ACCESS_FINE_LOCATION, AppContextHolder.app)
                    val locationManager = AppContextHolder.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    val locationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

                    // if permission or location are not detected, show in UI button
                    if (!fine || !locationEnabled) {
                        val category = LogCategory.CORE
                        if (category.minLevel.priority <= 5) {
                            val logger: ILogger? = Logger.logger
                            (logger ?: LoggerDefault).w(
                                Logger.getTag(category, null),
                                "setMapCenterIcon(), permission not granted or location disabled in the system",
                                null
                            )
                        }

                        // set missing GPS main icon
                        IconFactory.create(R.drawable.ic_my_location_unknown)
                            .apply { tintList = ResourceUtils.getColorStateListRes(R.color.color_bw_dark_primary_sel) }
                            .into(button)

                        // create alert icon
                        val alertBitmap = IconFactory.create(
                                if (!fine) R.drawable.ic_key_alert  // when specific advice is needed to request Permission
                                else R.drawable.ic_settings          // when there is just a generic location problem
                            )
                            .apply { tint = ThemeColors.alert }
                            .build()

                        // add badge to main button
                        BadgeDrawer(alertBitmap, null)
                            .apply {
                                // The location-problem badge and the lock badge share this
                                // circular, bordered, shadowed, half-padding style. This one uses
                                // the accent color and the lock badge uses the primary color.
                                shape = BadgeShape.CIRCLE
                                borderEnabled = true
                                borderColor = ThemeColors.accent()
                                shadowEnabled = true
                                padding = ResourceUtils.getDimenPixels(R.dimen.component_padding_half)
                                fillColor = ThemeColors.accent()
                            }
                            .attachTo(button)

                        return@setCenterIcon
                    }
                }

                // The icon is chosen by the mode's ordinal: 0 to 3 show a location icon, 4 and 5
                // show the location-off icon.
                when (rotationMode.ordinal) {

                    0, 1, 2, 3 -> {
                        // The rotate-screen icon is used only for CENTER_ROTATE when no separate
                        // rotation button exists. For example, CENTER_ROTATE with a rotateButton
                        // present still gets ic_my_location_on.
                        if (mapViews.rotateButton == null && rotationMode == MapCenterMode.CENTER_ROTATE)
                            IconFactory.create(R.drawable.ic_rotate_screen)
                                .apply { tintList = ResourceUtils.getColorStateListRes(R.color.color_bw_dark_primary_sel) }
                                .into(button)
                        else
                            IconFactory.create(R.drawable.ic_my_location_on)
                                .apply { tintList = ResourceUtils.getColorStateListRes(R.color.color_bw_dark_primary_sel) }
                                .into(button)
                    }

                    4, 5 -> {
                        IconFactory.create(R.drawable.ic_my_location_off)
                            .apply { tintList = ResourceUtils.getColorStateListRes(R.color.color_bw_dark_primary_sel) }
                            .into(button)
                    }

                    else -> {
                        ErrorReporter.report()
                        // Returning null exits invoke entirely, so neither the lock badge nor the
                        // rotation button is updated on this run.
                        return null
                    }
                }

                // set lock icon if active
                if (mapState.locationState.isActive()) {
                    BadgeDrawer(
                        IconFactory.create(R.drawable.ic_lock)
                            .apply { tint = ThemeColors.neutral }
                            .build(),
                        null
                    )
                        .apply {
                            shape = BadgeShape.CIRCLE
                            borderEnabled = true
                            borderColor = ThemeColors.primary
                            shadowEnabled = true
                            padding = ResourceUtils.getDimenPixels(R.dimen.component_padding_half)
                            fillColor = ThemeColors.primary
                        }
                        .attachTo(button)
                }
            }
        }

        // for the rotation button
        if (followMode) {
            // Follow mode requires rotateButton to be non-null; otherwise the !! throws a
            // NullPointerException.
            app.locus.intents.IntentApiHelper.setVisibilityAnimated(mapViews.rotateButton!!, View.VISIBLE, TransitionStyle.ALPHA)
            // A false result from setRotationIcon, which means an unknown camera mode, makes
            // invoke return null instead of Unit2.
            if (!mapViews.rotateButton!!.setRotationIcon(mapState.cameraState.mode, bearing, mapViews.rotationMatrix)) {
                return null
            }
        } else if (mapViews.centerRotateEnabled) {
            // Outside follow mode, the rotation button is hidden only when center-rotate is
            // enabled, and only if the button exists.
            mapViews.rotateButton?.let { app.locus.intents.IntentApiHelper.setVisibilityAnimated(it, View.GONE, TransitionStyle.ALPHA) }
        }

        return Unit2
    }

    /**
     * Rotates the icon by [rotateTo] and swaps it when [newMode] changed. Returns `false` for an unknown mode.
     */
    private fun ImageView.setRotationIcon(
        newMode: RotationMode,
        rotateTo: Float,
        matrix: Matrix
    ): Boolean {
        (this.drawable)?.let { drawable ->
            if (drawable.bounds.isEmpty) return true
            // A missing drawable or empty bounds returns true with no rotation or icon change. The
            // shared rotationMatrix is rotated about the drawable's center: for 48 by 40 bounds
            // the pivot is (24, 20).
            matrix.reset()
            matrix.setRotate(
                rotateTo,
                drawable.bounds.width() / 2f,
                drawable.bounds.height() / 2f
            )
            imageMatrix = matrix
            // centerMode caches the last applied mode, so the drawable is rebuilt only when the
            // mode changes. A bearing change alone only updates the matrix.
            if (mapViews.centerMode != newMode) {
                // The mode is cached before the icon branch runs, so an unknown mode is recorded
                // too. A repeated call with that same mode then returns true without reporting
                // again.
                mapViews.centerMode = newMode
                when (newMode.ordinal) {
                    0 -> IconBuilder().apply { resId = R.drawable.ic_rotate_arrow_north ?: R.drawable.var_empty }.into(this)
                    1 -> IconBuilder().apply { resId = R.drawable.ic_rotate_arrow ?: R.drawable.var_empty }.into(this)
                    2 -> IconBuilder().apply { resId = R.drawable.ic_rotate_arrow_manual ?: R.drawable.var_empty }.into(this)
                    else -> {
                        ErrorReporter.report()
                        return false
                    }
                }
            }
        }
        return true
    }
}
