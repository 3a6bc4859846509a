package app.track5

import android.graphics.Color
import app.activity5.ActivityRegistry
import app.context.ResourceUtils
import app.convert.LooseValueParser
import app.collections.LongList
import locus.api.objects.styles.GeoDataStyle
import weltatra.android.locus.R

/**
 * Class holding all information about single track recording profile.
 *
 * @param id ID of profile
 * @param name Name of new profile
 */
data class TrackRecordProfile @JvmOverloads constructor(
    // ID profilu
    val id: Int,
    // the type of the currently selected activity
    val activityType: Int = 0,
    // name of the profile
    val name: String = ResourceUtils.getStringRes(R.string.my_profile),

    // folder, where will be the recorded track stored
    val preferredFolderId: Long = -1L,
    // force to save after record
    val autoSave: Boolean = false,
    // flag indicating, if track should be visible after save
    val visibleAfterSave: Boolean = true,

    // minimal distance for point record (in meters)
    val minStepDist: Float = LooseValueParser.parseFloatOrZero("25.0f"),
    // minimal time to record new point
    val minStepTime: Int = LooseValueParser.parseIntOr(0, "5"),
    // positioning accuracy
    val maxAccuracy: Float =
        LooseValueParser.parseFloatOrZero("100.0f"),
    // flag if pause content recording when no move is detected
    val autoPause: Boolean = false,
    // flag if record only moving states
    val isRecordMovingOnly: Boolean = false,
    // flag if to record cell ID also to records
    val isRecordCellIdAlso: Boolean = false,
    // conditions to be activated
    val conditions: Int = 0,
    // whether also warn of detected invalid state of recorder
    val notifyDetectedInvalidPause: Boolean = false,
    // whether the record icon shows that there is a request for creating a record track somewhere
    val notifyDetectedPendingRec: Boolean = false,
    // default track style for profile
    val lineStyle: GeoDataStyle =
        GeoDataStyle("").apply {
            /**
             * The default style gets width value 3.0f and red at alpha 200 of 255, about 78 %
             * opaque.
             */
            f(3.0f, Color.argb(200, 255, 0, 0))
        },
    // whether limit count of recorded on map
    val isLimitPointsOnMap: Boolean = false,
    // limit count of the recorded points on map
    val limitPointsCount: Int = LooseValueParser.parseIntOr(0, "100"),
    // training profile ID for auto-start of record
    var trainingProfileAutoStart: String = "-1",
    // hw devices auto start feature
    val hwDevicesAutoStartV2: LongList = LongList(null),
    // track live tracking type
    var liveTrackingAutoStart: String = "",
    val autoExport: String = ""
) {

    // Icon comes from the profile's activity type, so changing activityType changes the icon.
    fun getIconRes(): Int {
        // load activity type
        val act = ActivityRegistry.getActivity2(this.activityType)
        // Activity id 0 has no own icon, so the generic track record icon is used.
        if (act.id == 0) {
            return R.drawable.ic_track_record
        }
        return act.iconRes
    }
}
