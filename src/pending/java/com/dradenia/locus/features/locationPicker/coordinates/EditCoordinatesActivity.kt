/*
 * Reads a point's coordinates and optional altitude from the coordinate panel on screen, and
 * remembers the last chosen coordinate system. createSystemPanel turns a system id into a panel.
 * getCoordinates2 copies that panel's values into primaryCoordinate, secondaryCoordinate and
 * altitude. onStop stores lastIndex in preferences, and the layout is set up through ContentLoader
 * in onCreate.
 */
package com.dradenia.locus.features.locationPicker.coordinates

import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import app.activity2.BaseActivity
import callbacks.ActivityLayoutCallback
import content.ContentLoader
import coordsystems.CoordinateSystems
import coordsystems.CustomCoordinateSystem
import helpers.ParseFallback
import app.context.ResourceUtils
import helpers.UiViewUtils
import app.ui4.AnalyticsParams as ActivityInfo
import logconfig.LogSettings
import logging.LogWriter
import logutils.LogHelper
import weltatra.android.locus.R
import panels.BasicGridPanel
import panels.CoordinatePanel
import panels.CustomSystemPanel
import panels.DecimalDegreesPanel
import panels.DegreesMinutesPanel
import panels.DegreesMinutesSecondsPanel
import panels.ProjectionPanel
import panels.ZoneGridPanel
import app.locus.background.PaidStorage as PreferenceSection

/**
 * This class represents activity for editing coordinates of point.
 */
class EditCoordinatesActivity : BaseActivity() {

    /** Index of last selected coordinate system.  */
    var lastIndex = DEFAULT_INDEX

    /**
     * Panel for inserting and editing coordinates.
     */
    var coordinatePanel: CoordinatePanel? = null

    /**
     * Main layout container.
     */
    lateinit var container: LinearLayout

    var items: ArrayList<*>? = null

    /**
     * Value of Z coordinate.
     */
    var altitude = 0.0

    /**
     * Panel allowing insert / edit altitude.
     */
    lateinit var etZ: EditText

    /**
     * First geographic coordinate of point in last processed system.
     */
    var primaryCoordinate: Double = 0.0

    /**
     * Second geographic coordinate of point in last processed system.
     */
    var secondaryCoordinate: Double = 0.0

    override fun getState(): ActivityInfo {
        return ActivityInfo("Edit coordinates", "EditCoordinatesActivity", null)
    }

    /**
     * Get coordinate from displayed coordinate panel.
     */
    fun getCoordinates2() {
        // Any exception while reading is only logged together with lastIndex. Fields assigned
        // before the failure keep their new values, and the rest keep their old ones.
        try {
            // check panel
            if (coordinatePanel == null) {
                val settings = LogSettings.current
                if (LogHelper.toPriority(settings.level) <= 5) {
                    LogWriter.warn(null, settings.tag + LogWriter.tagSuffix(0),
                        "getCoordinates(), coordinate panel not ready")
                }
            }

            val c = coordinatePanel!!
            // An untouched panel gives back the values it was opened with instead of re-reading
            // its inputs. Either way, index 0 is the first coordinate and index 1 the second.
            val pair = if (c.changed) {
                c.readCoordinates()
            } else {
                doubleArrayOf(c.initialFirst, c.initialSecond)
            }

            primaryCoordinate = pair[0]
            secondaryCoordinate = pair[1]

            // Altitude is parsed from etZ with the altitude formatter and a ParseFallback(0) only
            // when the editable-Z flag is on; otherwise altitude keeps its previous value.
            if (ResourceUtils.getBooleanRes(R.bool.point_editable_z_coordinate, true)) {
                altitude = android.support.v4.media.session.b_2.N(etZ, UiViewUtils.getAltitudeFormatter(), ParseFallback(0))
            }
        } catch (e: Exception) {
            val settings = LogSettings.current
            if (LogHelper.toPriority(settings.level) <= 6) {
                LogWriter.error(e, LogHelper.buildTag(0, settings.tag, StringBuilder()),
                    "getCoordinates(), last: $lastIndex")
            }
        }

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is handed to ContentLoader with a callback built from this activity and the
        // saved state. etZ is lateinit, so reading it in getCoordinates2 before it is assigned
        // throws into that method's catch.
        ContentLoader.setContent(this, R.layout.edit_coordinates_activity, ActivityLayoutCallback(1, this, savedInstanceState))

    }


    public override fun onStop() {
        super.onStop()
        // Written on every stop, so the stored index follows the latest selection.
        PreferenceSection.prim.putPref(lastIndex, "KEY_I_GET_COORDINATES_LAST_INDEX")
    }

    companion object {

        /** Default selected id.  */
        const val DEFAULT_INDEX = 0

        /**
         * Returns the panel for a coordinate system id, or null. Ids 1–8 and 500–503 map straight
         * to built-in panels; for example, 4 gives ProjectionPanel(3). Any other id is looked up
         * in CoordinateSystems, and only a CustomCoordinateSystem yields a panel. An unknown id,
         * or a system of another type, is logged as an error and returns null.
         */
        fun createSystemPanel(id: Int): CoordinatePanel? {
            when (id) {
                1 -> return BasicGridPanel()
                2 -> return ProjectionPanel(1)
                3 -> return ZoneGridPanel(0)
                4 -> return ProjectionPanel(3)
                5 -> return ProjectionPanel(5)
                6 -> return ProjectionPanel(2)
                7 -> return ProjectionPanel(4)
                8 -> return ProjectionPanel(0)
                500 -> return DecimalDegreesPanel()
                501 -> return DegreesMinutesSecondsPanel()
                502 -> return DegreesMinutesPanel()
                503 -> return ZoneGridPanel(1)
            }

            val sys = CoordinateSystems.get(id)
            if (sys == null) {
                val settings = LogSettings.current
                if (LogHelper.toPriority(settings.level) <= 6) {
                    LogWriter.error(null, LogHelper.buildTag(0, settings.tag, StringBuilder()),
                        "getSystemPanel($id), cannot obtain cooSystem")
                }
                return null
            }

            if (sys is CustomCoordinateSystem) {
                return CustomSystemPanel(sys)
            }

            val settings = LogSettings.current
            if (LogHelper.toPriority(settings.level) <= 6) {
                LogWriter.error(null, LogHelper.buildTag(0, settings.tag, StringBuilder()),
                    "getSystemPanel($id), incorrect system:$sys")
            }

            return null
        }
    }
}
