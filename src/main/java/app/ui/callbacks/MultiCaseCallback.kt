/*
 * Runs one of several small callbacks, chosen by caseId, behind a single Function1 so that one
 * class can be handed to many call sites. Each case casts target and extra to the types it needs,
 * takes its runtime argument from param1, and either acts on them or fills in the object passed as
 * param1. Cases 1 and 4 store an array entry selected by index into a preference. Cases 2, 3 and 5
 * check a number against a preference's bounds and return a Boolean. The other cases set up list
 * scenes, a JSON object, a dialog config, a permission result or the projection screen, and all of
 * them return Unit.
 */
package app.ui.callbacks

import kotlinx.coroutines.launch
import adapters.ItemAdapter
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import clicks.ClickLambda
import com.dradenia.android.library.androidCore.settings.values.PrefEnum
import com.dradenia.android.library.androidCore.settings.values.PrefFloat
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.androidCore.settings.values.PrefList
import com.dradenia.android.library.androidCore.settings.values.PrefLong
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.features.getLocation.panel.GetLocationPanelView
import com.dradenia.locus.gui.activities.GetProjectionActivity
import com.dradenia.locus.settings.Prefs
import app.ui.callbacks.FolderRowClickListener
import app.dispatch3.AbstractPreference
import configs.ConfigLambda
import app.locus.util2.LocusUtils
import dialogs.DialogConfig
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import geonames.GeonamesSource
import groups.ItemGroup
import handlers.ItemClickHandler
import app.graphics.IconBuilder
import inputs.setupNumberInput
import app.actions.ActionClickListener as ElevationClickLambda
import lists.ListScene
import location.LastLocation
import locationsources.LocationPanelConfig
import locationsources.LocationSourceType
import locus.api.objects.geoData.Point
import app.track.Warning
import app.track.TrackRangeStats
import weltatra.android.locus.R
import messages.InfoMessage
import messages.MessagePriority
import app.toast.MessageType
import capture.Permission as AppPermission
import permissions.PermissionUtils
import projection.ProjectionComposables
import projection.ProjectionLambda
import json.JsonObject
import androidx.compose.runtime.internal.ComposableLambda
import app.persistent3.ComposableLambdaFactory
import app.context.ResourceUtils
import resources.Units
import selection.SelectionAdapter
import selection.SelectionDecoration
import selection.SelectionDialog
import sorting.SortLambda
import stepcounter.StepCounterAction
import stepcounter.StepCounterManager
import stepcounter.StepCounterSensor
import kotlinx.coroutines.CoroutineScope
import app.views.ViewUtils

/**
 * caseId, target and extra are fixed when the object is built and reused on every invoke; a type
 * that does not suit the chosen case fails with a ClassCastException only when invoke runs, not
 * when the object is built.
 */
@Suppress("UNCHECKED_CAST")
class MultiCaseCallback(
    val caseId: Int,
    val target: Any?,
    val extra: Any?
) : Function1<Any?, Any?> {

    /**
     * Returns a Boolean for cases 2, 3 and 5 and Unit for every other case, so a caller has to
     * know which case it built before it reads the result.
     */
    override fun invoke(param1: Any?): Any? {
        // Each caseId is built by one site of the program; any other caseId is a programming error.
        when(caseId) {
            1 -> {
                // param1 is an index into the enum array held in extra; for example, param1 = 2
                // stores the third constant. An index outside the array throws before the
                // preference is changed.
                AbstractPreference.setValueWithDefaults(target as PrefEnum<*>, (extra as Array<out Enum<*>>)[(param1 as Int)])
                return Unit
            }
            2 -> {
                // Works as a validator: true accepts the value and false rejects it, with both
                // bounds inclusive. Example: with min 0 and max 10, a value of 10 passes, while
                // 10.5 fails the first test, logs a warning and returns false.
                val prefFloat = target as PrefFloat
                val path = extra as String
                val value = param1 as Float
                // negated comparisons so that NaN counts as out of range
                if (!(value <= prefFloat.maxValue) || !(prefFloat.minValue <= value)) {
                    val category = LogCategory.DEFAULT
                    // The warning text is only built and sent when the default category's minimum
                    // level priority is at most 5.
                    if (category.minLevel.priority <= 5) {
                        // If no logger is installed, LoggerDefault receives the warning instead.
                        val logger = Logger.logger ?: LoggerDefault
                        logger.w(
                            Logger.createTag(category, null),
                            "Value $value out of range ${prefFloat.minValue}.." + "${prefFloat.maxValue}, pref: $path",
                            null
                        )
                    }
                    return false
                }
                return true
            }
            3 -> {
                val prefInt = target as PrefInteger
                val path = extra as String
                val value = param1 as Int
                // This is the same inclusive check as case 2, applied to Int. Example: with min 1
                // and max 100, a value of 0 makes minValue > value true and returns false.
                if (value > prefInt.maxValue || prefInt.minValue > value) {
                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 5) {
                        val logger = Logger.logger ?: LoggerDefault
                        logger.w(
                            Logger.createTag(category, null),
                            "Value $value out of range ${prefInt.minValue}.." + "${prefInt.maxValue}, pref: $path",
                            null
                        )
                    }
                    return false
                }
                return true
            }
            4 -> {
                // This mirrors case 1, but extra holds the String entries and the entry chosen by
                // param1 is stored in the PrefList.
                AbstractPreference.setValueWithDefaults(target as PrefList, (extra as Array<out String>)[(param1 as Int)])
                return Unit
            }
            5 -> {
                val prefLong = target as PrefLong
                val path = extra as String
                val value = param1 as Long
                // This is the same inclusive range check, applied to Long values and a PrefLong's
                // bounds.
                if (value > prefLong.maxValue || prefLong.minValue > value) {
                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 5) {
                        val logger = Logger.logger ?: LoggerDefault
                        logger.w(
                            Logger.createTag(category, null),
                            "Value $value out of range ${prefLong.minValue}.." + "${prefLong.maxValue}, pref: $path",
                            null
                        )
                    }
                    return false
                }
                return true
            }
            6 -> {
                // The adapter comes from target and the click handler from extra, whatever the
                // local names suggest; no other property of the scene is changed.
                val position = target as ItemAdapter
                val iconDrawer = extra as ItemClickHandler
                val layerScene = param1 as ListScene
                layerScene.adapter = position
                layerScene.onClick = iconDrawer
                return Unit
            }
            17 -> {
                val stepCounterService = target as StepCounterSensor
                val listener = extra as androidx.fragment.app.FragmentActivity
                // param1 carries the permission request result, and extra is the activity used to
                // look up the permission state.
                val granted = param1 as Boolean
                if (granted) {
                    // When permission is granted, the sensor is registered with StepCounterManager
                    // and no message is shown.
                    StepCounterManager.register(stepCounterService)
                } else {
                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 3) {
                        (Logger.instance ?: LoggerDefault).debug(
                            Logger.createTag(category, null),
                            "onStepCounterPermissionRequestFailed(), permission not granted",
                            null
                        )
                    }
                    // A refusal is always logged at debug level, but the warning message appears
                    // only when PermissionUtils reports ACTIVITY_RECOGNITION as denied for this
                    // activity.
                    if (PermissionUtils.isPermissionDenied(AppPermission.ACTIVITY_RECOGNITION, listener)) {
                        val message = InfoMessage(MessageType.WARNING, MessagePriority.MEDIUM)
                        message.text = ResourceUtils.getString(R.string.sen_device_pedometer_no_permission)
                        val iconBuilder = IconBuilder()
                        iconBuilder.iconRes = -1
                        val iconRes: Int? = R.drawable.ic_arrow_complex_right
                        iconBuilder.iconRes = iconRes ?: R.drawable.var_empty
                        message.icon = iconBuilder.build()
                        // Clicking the warning runs StepCounterAction(0).
                        message.onClick = StepCounterAction(0)
                        message.show(0L)
                    }
                }
                return Unit
            }
            19 -> {
                val bookmarkSelection = target as SelectionDialog
                val linehAdapter = extra as ItemGroup
                val listScene = param1 as ListScene
                val activity = bookmarkSelection.I0()
                val items = linehAdapter.items
                val comparator = SortLambda(18)
                // The group's items are shown through a SelectionAdapter that is built with the
                // value returned by I0() and sorted with SortLambda(18). The adapter is installed
                // before prepareList and applyStyle run.
                listScene.adapter = SelectionAdapter(0, activity, items, comparator)
                listScene.prepareList()
                listScene.applyStyle()
                listScene.selectable = true
                // The row click listener receives both the group and the dialog, so handling a
                // click can reach both of them.
                listScene.onClick = FolderRowClickListener(linehAdapter, bookmarkSelection, false, 22)
                listScene.decorator = SelectionDecoration()
                return Unit
            }
            20 -> {
                val items = target as ArrayList<*>
                val viewModel = extra as SelectionDialog
                val listScene = param1 as ListScene
                // Unlike case 19, the items are passed straight to the scene, with no adapter,
                // sort, selectable flag or decorator; clicks go to ClickLambda case 15 on the
                // dialog.
                listScene.setItems(items)
                listScene.prepareList()
                listScene.applyStyle()
                listScene.onClick = ClickLambda(viewModel, 15)
                return Unit
            }
            24 -> {
                val fieldsDimensions = target as TrackRangeStats
                val data = extra as Warning
                // Writes the range indexes and the warning fields into the JSON object passed in,
                // in place. The id is stored as a string, and geometry and severity are stored by
                // enum name, not by ordinal.
                with (param1 as JsonObject) {
                    this.put("indexFrom", fieldsDimensions.indexFrom)
                    this.put("indexTo", fieldsDimensions.indexTo)
                    this.put("id", data.id.toString())
                    this.put("geometry", data.geometry.name)
                    this.put("type", data.type)
                    this.put("icon", data.icon)
                    this.put("severity", data.severity.name)
                    this.put("zoomLevelFrom", data.zoomLevelFrom)
                    this.put("zoomLevelTo", data.zoomLevelTo)
                    this.put("localization", data.localization)
                }
                return Unit
            }
            25 -> {
                val view = target as GeonamesSource
                val file = extra as String
                val data = param1 as DialogConfig
                // The message is formatted with the source's title. Only the message, the positive
                // button text and the positive action are set; any other DialogConfig fields stay
                // as the caller left them.
                data.message = ResourceUtils.getStringFormat(
                    arrayOf<Any?>(view.getTitle()),
                    R.string.do_you_want_to_import_geonames_X
                )
                // On confirm, DialogConfirmAction case 11 receives the file path from extra
                // together with the source.
                val onConfirm = app.dialog.DialogConfirmAction(11, file, view)
                data.positiveButtonText = R.string.import_data
                data.onPositiveClick = onConfirm
                return Unit
            }
            26 -> {
                val activity = target as GetProjectionActivity
                val savedInstanceState = extra as Bundle?
                val rootView = param1 as View
                rootView.findViewById<ComposeView>(R.id.cv_topbar)
                    .setContent(ProjectionComposables.topBar)
                val content = rootView.findViewById<LinearLayout>(R.id.linear_layout_content)
                // Most fields are looked up inside the content layout, but the top bar and the
                // bottom button panel are found from rootView.
                activity.cooView = content.findViewById<GetLocationPanelView>(R.id.get_point_panel)
                activity.etDist = content.findViewById<EditText>(R.id.et_distance)
                activity.etAzim = content.findViewById<EditText>(R.id.et_azimuth)
                activity.btnDataFromSensor = content.findViewById<ImageButtonCheckable>(R.id.toggle_image_button_data_from_sensor).apply {
                    setImageResource(R.drawable.ic_compass)
                }
                activity.elevationLayout = content.findViewById<LinearLayout>(R.id.elevation_linear_layout)
                activity.etElevation = content.findViewById<EditText>(R.id.et_elevation)
                activity.refreshElevationImageButton = content.findViewById<ImageButton>(R.id.image_button_refresh_elevation)

                // The true-azimuth hint is visible only while Prefs.bearingTrue is false; the cast
                // throws if that preference returns anything other than a Boolean.
                ViewUtils.setVisibleOrHidden(
                    content.findViewById<ColoredHintView>(R.id.colored_hint_view_true_azimuth),
                    (Prefs.bearingTrue.getValue() as Boolean).not(),
                    null
                )

                rootView.findViewById<PanelButtons>(R.id.bottom_panel_projection).apply {
                    // Compute is wired to ProjectionLambda case 0 and Cancel to ProjectionLambda
                    // case 1.
                    setButton(-1, ResourceUtils.getString(R.string.compute), ProjectionLambda(activity, 0))
                    setButton(-2, ResourceUtils.getString(R.string.cancel), ProjectionLambda(activity, 1))
                }

                // A null bundle means a fresh start, so the starting values come from the intent.
                // When the activity is recreated, only the distance and azimuth text are restored,
                // and the panel setup, its listener and the number input setup below are skipped.
                if (savedInstanceState == null) {
                    val args = activity.intent.extras
                    // The point arrives as bytes under initial_point and is read big endian; if
                    // the key or the extras are missing, point is null.
                    val point = args?.getByteArray("initial_point")?.let {
                        app.storage.ObjectFactory.deserialize(Point::class.java, locus.api.utils.DataReaderBigEndian(it))
                    } as Point?

                    val sourceId = if (args != null) {
                        args.getString("initial_source_id")
                    } else {
                        null
                    }

                    args?.getBoolean("apply_offline_address")
                    args?.getBoolean("return_my_location_from_any_source")
                    args?.getString("url")
                    args?.getInt("coordinates_system_epsg", -1)
                    args?.getStringArrayList("excluded_options_ids")

                    val panel = activity.cooView
                    // With no point given and the screen-center flag true (its default), the map
                    // camera location is used. If the flag is false, the last known location is
                    // used, falling back to the camera location when none exists.
                    val initialPoint = point
                        ?: Point(
                            "",
                            if (ResourceUtils.getBooleanRes(R.bool.param_get_projection_default_screen_center, true))
                                LocusUtils.getMapContent().cameraState.getLocation()
                            else
                                LastLocation.getLocation()
                                    ?: LocusUtils.getMapContent().cameraState.getLocation()
                        )
                    // An explicit initial_source_id wins. Otherwise the same flag chooses LOCATION
                    // for screen center and CURRENT_LOCATION for the last location, so the source
                    // matches how the point was picked.
                    val initialSourceId = sourceId
                        ?: if (ResourceUtils.getBooleanRes(R.bool.param_get_projection_default_screen_center, true))
                            LocationSourceType.LOCATION.id
                        else
                            LocationSourceType.CURRENT_LOCATION.id

                    // The source id and the point are passed together in one GetLocationValue, and
                    // the panel config lists POSITION's id.
                    panel.initialize(
                        GetLocationValue(initialSourceId, initialPoint),
                        ConfigLambda(LocationPanelConfig(null, null, null, listOf(LocationSourceType.POSITION.id)), 31)
                    )

                    // The panel's listener is set only after initialize has run, and only on a
                    // fresh start.
                    activity.cooView.listener = ProjectionLambda(activity, 2)

                    // Both number inputs start from NaN and take their format from Units: distance
                    // for this field, angle for the azimuth field.
                    activity.etDist.setupNumberInput(
                        Double.NaN,
                        Units.distanceFormat(),
                        R.string.projection_distance,
                        1
                    )

                    activity.etAzim.setupNumberInput(
                        Double.NaN,
                        Units.angleFormat(),
                        R.string.azimuth,
                        1
                    )

                } else {
                    // getString gives null for a missing key, and setText then shows an empty
                    // field.
                    activity.etDist.setText(savedInstanceState.getString("distance"))
                    activity.etAzim.setText(savedInstanceState.getString("azimuth"))
                }
                // This runs on both paths, after every field is bound, so the elevation refresh
                // button and refreshResult always see bound views.
                activity.refreshElevationImageButton.setOnClickListener(ElevationClickLambda(activity, 8))
                activity.refreshResult()

                return Unit
            }
            else -> throw IllegalArgumentException("MultiCaseCallback: no case $caseId")
        }
    }
}
