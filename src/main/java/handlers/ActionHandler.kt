/*
 * Routes many unrelated one-argument callbacks through a single Function1, choosing the behaviour
 * from the integer kind passed at construction. Each branch casts the stored target and the
 * incoming argument to the types that branch expects. It then calls into dialog, list, sensor,
 * map, search or settings code and returns a result, mostly Unit or a Boolean. The handler keeps
 * only its two constructor values and no branch writes shared state in it, so one instance runs
 * the same branch on every call. For most kinds, a target or argument of the wrong type fails with
 * a ClassCastException at the first cast.
 */
package handlers

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.dradenia.android.library.androidCore.settings.values.PrefListItem
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.data.directions.sources.ComputeType
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.gui.activities.AltitudeManagerActivity
import com.dradenia.locus.gui.activities.PressureCalibrationCallback
import com.dradenia.locus.settings.ui.SettingsCategoryId
import ui.semantics.Options
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import semantics.applyOption
import app.dialog.BaseDialogFragment2
import app.dialog.DisplayMode
import app.storeitems.ContainerBuilder
import app.storeitems.ContentScope
import app.storeitems.TopBarMode
import app.sensor.SensorController
import app.sensor.SensorType
import app.ui6.TextBuilder
import app.ui6.appendStyled
import app.sensor.dialog.AdapterDeviceItem
import app.sensor.dialog.ConnectSensorItem
import app.routeplanner.ui.TravelMode
import app.jobs.BackgroundTask
import app.input5.TaggedCallback
import app.dispatch4.ItemListAdapter
import app.dispatch4.TrackRecordFragment
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.locations.PointSelectListener
import app.draw2.MapSelection as MapSelectionEditor
import app.point.SelectionItemFragment
import app.popup.BottomSheetFragment
import app.devicesearch.DeviceSearchFragment
import app.compass.calibration.OrientationData
import app.compass.calibration.SensorListener
import app.actions.ViewClickHandler
import app.location2.RouteResult
import app.util7.AppUtils
import altitude.LocationTracker
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.context.FormatUtils
import org.greenrobot.eventbus.EventBus
import app.bluetooth3.ConnectionState
import app.bluetooth3.SensorDataReceived
import app.convert.LooseValueParser
import app.track.draw.CoordinateParser
import geometry.LocationUtils
import app.geo.intent.PointUtils
import app.overlay.PointLayer
import app.actions4.AddonMenuBuilder
import app.searchpager.SearchListBuilder
import app.settings.ListItemGetter
import composables.ComposableBlock as ContentLambda
import app.search.AddressSearchViewModel
import app.search.BaseFragment
import app.search.SearchFragment
import app.search.SearchListItemContent
import app.search.SearchTypeSelectionFragment
import app.collections.ItemVector
import app.values.FloatSource
import ui.units.UnitFormatter
import app.binders.ItemBinder
import app.lists.ListActionHandler
import app.geocaching2.GeocachingUtils
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable.PlacementScope
import java.util.ArrayList
import java.util.regex.Pattern
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

/**
 * Pairs an untyped target with a kind code, and the target's meaning depends entirely on that
 * code. Callers must therefore build the handler with a matching pair, or invoke fails on its
 * first cast.
 */
class ActionHandler(
    val target: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * (The two-argument constructor, built by no site, stands in ActionHandlerUnresolved.kt.)
     */

    override fun invoke(param1: Any?): Any? {
        // Kinds without a case of their own, such as 8, 29 or any negative value, fall through to
        // the else branch, which expects a SearchTypeSelectionFragment target.
        when (kind) {
            // Returns whatever the preference item's serialize produces for the argument,
            // unchanged.
            0 -> return (target as PrefListItem<Any?>).serialize(param1)
            1 -> {
                val target = target as BottomSheetFragment
                val builder = param1 as ListBuilder
                // The sheet's adapter must be non-null here, because its items seed the new list
                // adapter and the !! throws otherwise.
                builder.createAdapter(target.adapter!!.items)
                // The click listener wraps dismissAllowingStateLoss, so the sheet can close even
                // after its state has been saved.
                builder.clickListener = TaggedCallback(target.adapter, target::dismissAllowingStateLoss, false, 11)
                return Unit
            }
            2 -> {
                val target = target as DeviceSearchFragment
                // The cast only checks that an Int arrived; the value itself is ignored, and the
                // dialog closes whatever it is.
                param1 as Int
                target.closeDialog(false, false)
                return true
            }
            3 -> {
                val target = target as ViewClickHandler
                val result = param1 as RouteResult
                // Adds a download button image to the route result, with the target as its click
                // handler.
                result.extraBtnImg = R.drawable.ic_download
                result.extraBtnOnClick = target
                return Unit
            }
            4 -> {
                // Does exactly what kind 3 does, so either code gives the same result.
                val target = target as ViewClickHandler
                val result = param1 as RouteResult
                result.extraBtnImg = R.drawable.ic_download
                result.extraBtnOnClick = target
                return Unit
            }
            5 -> {
                val target = target as MapSelectionEditor
                val resultFragment = param1 as GetLocationValue?
                when {
                    // Checks run in this order: a missing edit index is reported first, even when
                    // the result has no point either.
                    target.editIndex == -1 -> {
                        val category = LogCategory.CORE
                        // The warning is written only when the category's level priority is at
                        // most 5; otherwise the branch is silent.
                        if (category.level.priority <= 5) {
                            (Logger.logger ?: LoggerDefault.instance)
                                .warn(Logger.tag(category, null), "doActionChangeLocation(), invalid parent state", null)
                        }
                    }
                    resultFragment?.point == null -> {
                        val category = LogCategory.CORE
                        if (category.level.priority <= 5) {
                            (Logger.logger ?: LoggerDefault.instance)
                                .warn(Logger.tag(category, null),
                                    "doActionChangeLocation(), result does not contain new location", null)
                        }
                    }
                    else -> {
                        // pushState runs before the point is replaced. editIndex is then reset to
                        // -1, so a second call with the same result falls into the first branch
                        // and only warns.
                        target.pushState()
                        target.replacePoint(target.editIndex, resultFragment!!.point!!.location)
                        target.editIndex = -1
                    }
                }
                return Unit
            }
            6 -> {
                val target = target as ItemVector
                param1 as PlacementScope
                val content = target.content
                // The loop runs up to size rather than the length of content, and places each
                // MeasureResult's children in index order.
                val count = target.size
                var counter = 0
                while (counter < count) {
                    val item = content[counter] as MeasureResult
                    item.placeChildren()
                    counter++
                }
                return Unit
            }
            7 -> {
                val source = target as OrientationData
                val listener = param1 as SensorListener
                // Passes the stored orientation data to the listener given as the argument.
                listener.onOrientation(source)
                return Unit
            }
            9 -> {
                val options = target as Options
                val builder = param1 as SemanticsPropertyReceiver
                // Applies the options' value to the semantics receiver through the applyOption
                // extension.
                builder.applyOption(options.value)
                return Unit
            }
            10 -> {
                val target = target as FloatSource
                val list = param1 as MutableList<Any?>
                // Reads the float source once, appends that value to the given list, and then
                // reports true.
                list.add(target.invoke() as Float)
                return true
            }
            11 -> {
                val target = target as BaseDialogFragment2
                val containerBuilder = param1 as ContainerBuilder
                // The top bar is always set to BASE. The screen type changes only for fullscreen
                // dialogs and otherwise keeps whatever the builder already had.
                containerBuilder.topBarMode = TopBarMode.BASE
                if (target.displayStyle == DisplayMode.FULLSCREEN) {
                    containerBuilder.screenType = ContentScope.SCREEN_NORMAL
                }
                return Unit
            }
            12 -> {
                val sensorType = target as SensorType
                val textBuilder = param1 as TextBuilder
                // Builds text as the descriptor's symbol, a styled single space, and then its
                // label.
                textBuilder.appendText(sensorType.descriptor.symbol)
                textBuilder.appendStyled(" ")
                textBuilder.appendSpan(sensorType.descriptor.label)
                return Unit
            }
            13 -> {
                throw IllegalStateException("ActionHandler: case 13 is built by no site; its lines stand in ActionHandlerUnresolved.kt")
            }
            14 -> {
                val target = target as TravelMode
                val mode = param1 as ComputeType
                // Gives the travel mode's filter the compute type's reference type. The filter
                // must return a Boolean, or the cast throws.
                return target.filter.invoke(mode.referenceType) as Boolean
            }
            15 -> {
                val target = target as BackgroundTask
                val builder = param1 as ListBuilder
                // The background task's result must be an ArrayList by the time this runs, or the
                // cast fails.
                val items = target.result as ArrayList<*>
                val binder = ItemBinder(21)
                val actions = ListActionHandler(builder, 24)
                // The adapter is installed before prepareList and invalidate, and the click
                // listener is attached last. A null builder context makes the !! throw before
                // anything is set.
                builder.adapter = ItemListAdapter(1, builder.context!!, items, binder)
                builder.prepareList()
                builder.invalidate()
                builder.clickListener = PointSelectListener(actions)
                return Unit
            }
            16 -> {
                val target = target as TrackRecordFragment
                param1 as Context
                val wrapper = target.dashboardView
                // The dashboard view is detached from any current parent before it is returned.
                // Android refuses to add a view that still has a parent.
                if (wrapper.parent is ViewGroup) {
                    val parent = wrapper.parent as ViewGroup
                    parent.removeView(wrapper)
                }
                return wrapper as Any
            }
            17 -> {
                val target = target as SelectionItemFragment
                val scope = param1 as GetLocationValue
                val point = target.point
                val selectionPoint = app.draw2.MapSelection.getSelectionPoint(point)
                // The location is read before the selection point is checked, so a result without
                // a point throws even when the selection point is missing too.
                val location = scope.point!!.location
                if (selectionPoint == null) {
                    val category = LogCategory.CORE
                    if (category.level.priority <= 5) {
                        (Logger.logger ?: LoggerDefault.instance)
                            .warn(Logger.tag(category, null), "invalid parameters: $selectionPoint, $location", null)
                    }
                } else {
                    val items = target.mapSelection.items
                    // The selection point's index in the current items chooses which point gets
                    // the new location. The camera then moves there and the fragment closes.
                    target.mapSelection.replacePoint(items.indexOfPoint(selectionPoint), location)
                    target.mapSelection.mapScreen.cameraController.moveTo(location)
                    target.dismiss()

                }
                return Unit
            }
            18 -> {
                val target = target as AltitudeManagerActivity.PressureSensorFragment
                val item = param1 as ListItemParams
                val itemId = item.itemId.toInt()

                val tracker = LocationTracker
                // checkGpsAvailability returns a location or a message. With no location, the
                // message must be non-null, because it is shown in an info dialog.
                val (loc, message) = tracker.checkGpsAvailability()
                if (loc == null) {
                    val builder = DialogBuilder(target.context, DialogType.INFO)
                    builder.message = message!!
                    builder.postPositiveAction()
                } else {
                    val location = loc as Location
                    // Only item ids 1 and 2 act on the location. Item 1 formats location.d() into
                    // the altitude field. Item 2 asks AppUtils to fill the altitude of a
                    // one-element list and reports back through a calibration callback that holds
                    // the same location.
                    when (itemId) {
                        1 -> target.byAltitudeEditText.setText(FormatUtils.formatDecimalEnglish(1, 3, location.d()))
                        2 -> {
                            val locationsToCalc = ArrayList<Location>()
                            locationsToCalc.add(location)
                            AppUtils.fillAltitude(target.context, locationsToCalc, PressureCalibrationCallback(target, location))
                        }
                    }
                }
                // Returns true on every path, whether or not a location was found.
                return java.lang.Boolean.valueOf(true) as Any
            }
            19 -> {
                throw IllegalStateException("ActionHandler: case 19 is built by no site; its lines stand in ActionHandlerUnresolved.kt")
            }
            20 -> {
                throw IllegalStateException("ActionHandler: case 20 is built by no site; its lines stand in ActionHandlerUnresolved.kt")
            }
            21 -> {
                val controller = target as SensorController
                param1 as Unit
                // The analytics event is logged only when the controller changes from disabled to
                // enabled. That happens only while the connection state is TRACKING_DATA and data
                // is available, so later calls skip this block.
                if (!controller.enabled) {
                    val state = controller.getState()
                    if (state.stateFlow.value == ConnectionState.TRACKING_DATA && state.isDataAvailable()) {
                        controller.enabled = true
                        val sensor = controller.sensor
                        val bundle = Bundle()
                        bundle.putString("item_name", sensor.type.name)
                        bundle.putString("item_category", sensor.type.category.name)
                        // A name_orig parameter that is missing or blank leaves item_brand out of
                        // the bundle.
                        val brand = sensor.getParameter("name_orig") ?: ""
                        if (!brand.isBlank()) {
                            bundle.putString("item_brand", brand)
                        }
                        val nameOrig = sensor.getParameter("name_orig") ?: ""
                        var variant: String? = null
                        if (!nameOrig.isBlank()) {
                            // drop a trailing serial number (4+ digits) with its separators
                            val pattern = Pattern.compile("[\\s\\-:_]*\\d{4,}$")
                            // For example, "Belt_00123" becomes "Belt", and "Strap 12" is kept as
                            // it is because it has fewer than four digits. An all-digit name such
                            // as "123456" strips to empty, so no variant is added.
                            val stripped = pattern.matcher(nameOrig.trim()).replaceAll("").trim()
                            if (!stripped.isBlank()) {
                                variant = stripped
                            }
                        }
                        if (variant != null) {
                            bundle.putString("item_variant", variant)
                        }
                        // All bundle keys are filled before the event is logged, so the event
                        // carries name, category and any brand or variant.
                        GeocachingUtils.logAnalyticsEvent("sv2_sensor_used", bundle)
                    }
                }
                val instance = EventBus.getDefault()
                // Sensor data is posted on every call, whether enabled or not, but only when some
                // EventBus subscriber listens for SensorDataReceived.
                if (instance.hasSubscriberForEvent(SensorDataReceived::class.java)) {
                    instance.post(SensorDataReceived(controller.getState()))
                }
                return Unit
            }
            22 -> {
                throw IllegalStateException("ActionHandler: case 22 is built by no site; its lines stand in ActionHandlerUnresolved.kt")
            }
            23 -> {
                throw IllegalStateException("ActionHandler: case 23 is built by no site; its lines stand in ActionHandlerPlannerUnresolved.kt")
            }
            24 -> {
                throw IllegalStateException("ActionHandler: case 24 is built only by RoutePlannerMenuFragment, which stays out; its lines stand in ActionHandlerPlannerUnresolved.kt")
            }

            25 -> {
                throw IllegalStateException("ActionHandler: case 25 is built by no site; its lines stand in ActionHandlerPlannerUnresolved.kt")
            }
            26 -> {
                val target = target as PointLayer
                val scope = param1 as String
                val trimmed = scope.trim()
                // Lines starting with "*" are skipped, and so are lines with fewer than five
                // comma-separated fields. Fields 1 and 2 are joined with a space and parsed as the
                // location.
                if (!trimmed.startsWith("*")) {
                    val tokens = trimmed.split(',')
                    if (tokens.size >= 5) {
                        val loc = CoordinateParser.parseLocation(tokens[1] + " " + tokens[2])
                        if (loc != null && LocationUtils.isValid(loc)) {
                            // The point is created only when the parsed location exists and passes
                            // LocationUtils.isValid, so invalid lines add nothing to the layer.
                            val point = Point("", loc)
                            PointUtils.applyLocation(point, loc, true, true)
                            if (tokens[3].length > 1) {
                                // The last character of field 3 is dropped before parsing, so
                                // "250M" gives 250.0. A field one character long is not used, and
                                // text that does not parse becomes zero.
                                loc.p(LooseValueParser.parseDoubleOrZero(tokens[3].substring(0, tokens[3].length - 1)))
                            }
                            val extras = StringBuilder()
                            if (tokens.size > 5) {
                                // Field 5 is handed to q and leads the extras text, followed by
                                // field 4 and then every later field. For fields
                                // "X,a,b,250M,foo,Name,more" the extras read "Name, foo, more";
                                // with exactly five fields the text stays empty.
                                point.q(tokens[5])
                                extras.append(tokens[5])
                                extras.append(", ")
                                extras.append(tokens[4])
                            }
                            for (counter in 6 until tokens.size) {
                                extras.append(", ")
                                extras.append(tokens[counter])
                            }
                            // The extras string is stored on the point through a(30, ...) just
                            // before the point joins the layer.
                            point.a(30, extras.toString())
                            target.addPoint(point)
                        }
                    }
                }
                return Unit
            }
            27 -> {
                val formatter = target as UnitFormatter
                // A null or non-numeric argument yields false. Any Number is widened to Double
                // before the formatter checks it.
                val num = param1 as? Number
                if (num != null) {
                    return java.lang.Boolean.valueOf(formatter.isValid(num.toDouble())) as Any
                }
                return java.lang.Boolean.valueOf(false) as Any
            }
            28 -> {
                val target = target as SearchFragment
                // A null id leaves the view model untouched.
                val id = param1 as String?
                if (id != null) {
                    val viewModel = target.createViewModel()
                    // The chosen type is saved to the preference only when the view model has no
                    // request key. The selected type is updated in both cases.
                    if (viewModel.requestKey == null) {
                        viewModel.searchTypePref.update(id)
                    }
                    // single throws when no search item, or more than one, has a typeId equal to
                    // id, so every id must match exactly one BaseFragment.
                    viewModel.selectedType.value =
                        AddonMenuBuilder.buildSearchItems()
                            .filterIsInstance<BaseFragment>().single { it.typeId() == id }
                }
                return Unit
            }
            else -> {
                val target = target as SearchTypeSelectionFragment
                val builder = param1 as SearchListBuilder
                // The target's view model must be an AddressSearchViewModel. Its visible fragments
                // are read once and shared by the item getter, the content loader and the item
                // count.
                val visibleFragments = (target.viewModel.value as AddressSearchViewModel).getVisibleFragments()

                val getter = ListItemGetter(visibleFragments, 9)
                val loader = SearchListItemContent(visibleFragments, target, 0)
                // Adds one row per visible fragment, and each row's content comes from the loader
                // wrapped as a composable block.
                builder.addItemWithTypes(visibleFragments.size, null, getter,
                    ContentLambda(loader, true, 2039820996))
                return Unit
            }
        }
    }
}
