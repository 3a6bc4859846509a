/*
 * Packs many small callbacks into one function object: the integer kind picks a branch in invoke,
 * the three captured values supply that branch's context, and the single argument carries the
 * call-time input. Branches label theme entries, add lazy-list items for theme, search and action
 * screens, drive file-manager merge and move prompts, restyle annotated ranges, gate text-field
 * edits, read database rows, save or log in from text inputs, react to a camera permission result,
 * toggle filter entries and open a waypoint editor. Captures must match the types their branch
 * casts to, or invoke throws ClassCastException.
 */
package app.locus.lambda

import app.persistent3.asComposable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import app.about.ActionsMenuFragment
import app.sync.work.TaskDispatcher
import app.dialog.BaseDrawerActivity
import app.activity.TaggedPair
import app.address2.AddressEntity2
import app.address2.DataSource
import app.address2.OfflineGeocoder
import app.auth4.EmailLoginValidator
import app.activity2.RadioChoiceGroup
import app.actions.ViewClickHandler
import androidx.compose.runtime.internal.ComposableLambda
import app.persistent3.ComposableLambdaFactory
import app.util5.ConvertUtils
import o.DialogShower
import app.directory.setDirectoryCustom2
import androidx.compose.ui.graphics.drawscope.DrawScope as DrawingScope
import app.error.ErrorInfo
import app.form.showLoading
import app.filemanager.IsNotRunningSupplier
import app.filemanager.RootMoveActions
import app.filemanager.TransferMode
import app.filemanager2.PageMoveRootFragment
import app.filemanager2.FileMoveViewModel
import app.filemanager2.PageMergeRootFromFragment
import app.filemanager2.MergeSource
import app.locus.lambda.ThemeLambda
import app.locus.lambda.ItemLabel
import app.geocache4.WaypointEditFragment
import app.geocache.WaypointUtils
import app.geonames.GeoNamesComposables
import app.flow3.GeoNamesSearchFragment
import app.settings.ListItemGetter
import app.graphics.IconBuilder
import app.collections.LongList
import itemkeys.ItemKeyLambda as IndexedKey
import androidx.compose.ui.text.input.TextFieldValue as EditValue
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.platform.SoftwareKeyboardController as KeyboardControl
import androidx.compose.ui.platform.SoftwareKeyboardController as SoftKeyboard
import app.keys.ItemKeyLambda
import app.layout.SearchHeaderContent
import androidx.compose.foundation.lazy.LazyListScope as ListBuilder
import app.listeners.PickerAction
import app.getlocation.LocationSourceOptions
import app.task.TaskState
import app.network.NetworkSnapshots
import app.elbedor.ui.NotifyEditor
import app.elbedor.ui.ElbeDorVariableDialog
import osm.OsmEntityType
import d4.ColorFormat
import app.helpers.shouldShowPermissionRationale
import capture.Permission
import app.callbacks3.Directories
import app.callbacks3.DataNode
import app.geo.intent.PointUtils
import app.listing.ListItemParams
import app.listing.ListBuilder as PopupListBuilder
import app.context.ResourceUtils
import app.locus.rootdir.RootDir
import app.dialog.AppDialog
import app.settings2.SearchViewModel
import app.ui2.ItemsLambda
import androidx.compose.runtime.State as ReadableState
import androidx.compose.runtime.MutableState as WritableState
import app.file.StorageFile
import app.text.SelectionRange
import androidx.compose.ui.text.SpanStyle as SpanAttributes
import androidx.compose.ui.text.AnnotatedString.Range as StyledRange
import app.themes.BaseThemeSelectionFragment
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ViewUtils as KeyboardUtils
import app.ui4.ViewUtils

import locus.api.objects.extra.Location
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingData
import locus.api.objects.geocaching.GeocachingWaypoint

import java.io.File
import java.sql.ResultSet
import java.sql.SQLException
import java.util.zip.ZipEntry

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.filter.FilterGeocache
import com.dradenia.android.library.dbData.domain.model.filter.FilterPoint
import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.android.library.geocaching.view.model.GcaType
import com.dradenia.android.library.logger.Logger as LoggerCore
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity
import com.dradenia.locus.basic.features.elbeDor.TrainingEvent
import com.dradenia.locus.features.firebase.auth.FirebaseAuthActivity
import com.dradenia.locus.gui.views.InputTextLayoutWithIcon
import com.dradenia.locus.settings.ListItemRenderer
import com.dradenia.locus.settings.values.PrefSetDirectory
import app.ui6.KeyboardInputOptions

import weltatra.android.locus.R

/**
 * The kind and the three captures are fixed at construction and never reassigned. Captured objects
 * such as the Ref.BooleanRef, state holders, maps and lists are changed through them, so one
 * instance can carry state from call to call.
 */
class DispatchLambda(val kind: Int, val captured1: Any?, val captured2: Any?, val captured3: Any?) : (Any?) -> Any? {

    /**
     * Turns one ResultSet row into a DataNode, stores it in the captured map under its id and adds
     * the id to the captured LongList, then returns null, so callers get only side effects.
     * Columns are read by position: 1 id, 2 parent id, 3 type code, 4 name, then 6 and 5 as the
     * two Location arguments in that order, with 7 and 8 optional.
     */
    private fun readPoiRow(o1: Any?): Any? {
        val database = captured1 as Directories
        @Suppress("UNCHECKED_CAST")
        val entries = captured2 as HashMap<Long, DataNode>
        val ids = captured3 as LongList
        val set = o1 as ResultSet
        val file = database.getFile()
        // The source depends only on the database file's name suffix, compared case-sensitively; a
        // null file or name gives INTERNAL. For example, city_oam.osm.db gives OAM, while
        // city.osm.db gives INTERNAL.
        val source = if (file?.name?.endsWith("_oam.osm.db", false) == true) {
            DataSource.OAM
        } else {
            DataSource.INTERNAL
        }
        val id = set.getLong(1)
        val parentId = set.getLong(2)
        val typeCode = set.getString(3)
        // A null or empty code, or a code matching no entry, maps to UNKNOWN; if several entries
        // share a code, the first in declaration order wins.
        val type = if (typeCode != null && typeCode.length != 0) {
            OsmEntityType.entries.firstOrNull { it.code == typeCode } ?: OsmEntityType.UNKNOWN
        } else {
            OsmEntityType.UNKNOWN
        }
        // A SQL NULL name becomes an empty string, so the node gets a non-null name.
        val name = set.getString(4) ?: ""
        val location = Location(set.getDouble(6), set.getDouble(5))
        // optional columns exist only in newer database layouts
        val firstOptional = if (set.metaData.columnCount > 7) set.getLong(7) else -1L
        // Both optional values use the same column-count check: with eight or more columns,
        // columns 7 and 8 are read; with seven or fewer, both are -1.
        val secondOptional = if (set.metaData.columnCount > 7) set.getLong(8) else -1L
        val entry = DataNode(source, id, parentId, type, name, location, firstOptional, secondOptional, ArrayList<Any?>())
        // A repeated id replaces the earlier node stored in the map under that id.
        entries.put(id, entry)
        ids.add(id)
        return null
    }

    /**
     * Applies the input's text as the name of a training event. When no event was captured, a new
     * one is created and added to the manager's event list first, so creating and editing share
     * this path. A null text changes nothing, yet the method still returns true.
     */
    private fun saveTrainingEvent(o1: Any?): Any? {
        val input = captured1 as InputTextLayoutWithIcon
        var event = captured2 as TrainingEvent?
        val activity = captured3 as ElbeDorActivity
        val text = input.getText(true)
        if (text != null) {
            if (event == null) {
                event = TrainingEvent()
                app.screen.TrainingManager.getInstance().events.add(event)
            }
            event.name = text
            val iconName = input.iconName
            // A null or empty icon name keeps the event's current icon instead of clearing it.
            if (iconName != null && !iconName.isEmpty()) {
                event.icon = iconName
            }
            // Runs only after a non-null text has been saved, so a null text leaves the activity
            // in its current state.
            activity.resetToDefault()
        }
        return true
    }

    /**
     * Takes the permission result as a Boolean. When granted, only onGranted runs. When denied, a
     * warning toast with an action is shown if shouldShowPermissionRationale is true for the
     * camera, and onDenied runs in both denied cases.
     */
    private fun onCameraPermissionResult(o1: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val onGranted = captured1 as () -> Any?
        val activity = captured2 as BaseDrawerActivity
        @Suppress("UNCHECKED_CAST")
        val onDenied = captured3 as () -> Any?
        if (o1 as Boolean) {
            onGranted()
        } else {
            if (Permission.CAMERA.shouldShowPermissionRationale(activity)) {
                val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
                toast.text = ResourceUtils.getStringRes(R.string.camera_blocked)
                val iconBuilder = IconBuilder()
                iconBuilder.iconRes = -1
                val iconRes: Int? = R.drawable.ic_arrow_complex_right
                iconBuilder.iconRes = iconRes ?: R.drawable.var_empty
                toast.icon = iconBuilder.buildDrawable()
                toast.actionHandler = TaskDispatcher(29)
                toast.show(0L)
            }
            onDenied()
        }
        return Unit
    }

    /**
     * Sends the field's plain text to the view model, with span styles dropped. It then hides the
     * keyboard; a null keyboard only skips the hiding.
     */
    private fun submitQuery(o1: Any?): Any? {
        val viewModel = captured1 as SearchViewModel
        val value = captured2 as EditValue
        val keyboard = captured3 as KeyboardControl?
        viewModel.updateQuery(value.annotatedString.text)
        if (keyboard != null) {
            (keyboard as SoftKeyboard).hide()
        }
        return Unit
    }

    /**
     * Handles the password field's submit action. A null text returns false, so the action counts
     * as unhandled. Otherwise the keyboard is hidden, the text is stored as the validator's
     * password, a log line may be written, loading state is shown and the email log-in starts.
     */
    private fun logInWithEmail(o1: Any?): Any? {
        val input = captured1 as InputTextLayout
        val credentials = captured2 as EmailLoginValidator
        val activity = captured3 as FirebaseAuthActivity
        var handled = true
        val text = input.getText(true)
        if (text == null) {
            handled = false
        } else {
            KeyboardUtils.hideKeyboard(input.editText)
            credentials.password = text
            val viewModel = activity.viewModel
            val category = LogCategory.f
            // The message string, including the validator's toString, is built only when this
            // level check passes.
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "doActionEmailLogIn($credentials)", null)
            }
            // Loading state is set before the log-in request is issued.
            viewModel.resultState.showLoading()
            viewModel.authClient.logInWithEmail(credentials)
        }
        return handled
    }

    /**
     * Reads one geometry row. On SQLException it logs the street name and the area's display name,
     * then returns null, so the failure reaches the caller as a null result instead of an
     * exception.
     */
    private fun readStreets(o1: Any?): Any? {
        val name = captured2 as String
        val area = captured3 as AddressEntity2
        val set = o1 as ResultSet
        return try {
            OfflineGeocoder.readGeometryRow(set)
        } catch (e: SQLException) {
            LoggerCore.logError(e, "getStreets($name, ${area.getDisplayName()})")
            null
        }
    }

    /**
     * Fills the popup with a new ArrayList copied from the captured items, so the adapter and the
     * check listener hold separate list objects. It adds the anchor view as a header, installs a
     * check listener bound to the items and the label, then shows the popup.
     */
    private fun showItemsPopup(o1: Any?): Any? {
        val items = captured1 as ArrayList<*>
        val anchor = captured2 as View
        val label = captured3 as TextView
        val builder = o1 as PopupListBuilder
        builder.createAdapter(ArrayList(items), 1, null).addHeader(anchor)
        builder.checkListener = TaggedPair(29, items, label)
        builder.show()
        return Unit
    }

    /**
     * Flips the size's membership by passing true when it is not in the selected list and false
     * when it is; onToggle makes the actual list change. For example, with selected holding only
     * size S, a call for S passes false.
     */
    private fun toggleSize(o1: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val onToggle = captured1 as (Any?, Any?) -> Any?
        val size = captured2 as GcaSize
        val selected = captured3 as List<*>
        onToggle(size, !selected.contains(size))
        return Unit
    }

    /**
     * Same rule as toggleSize, applied to a GcaType with its own onToggle and selected list.
     */
    private fun toggleType(o1: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val onToggle = captured1 as (Any?, Any?) -> Any?
        val type = captured2 as GcaType
        val selected = captured3 as List<*>
        onToggle(type, !selected.contains(type))
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o1: Any?): Any? {
        when (kind) {
            0 -> {
                // Labels a theme found as a plain file: item gets the value
                // ThemeLambda.relativePath derives from root and file, and xmlFileName gets the
                // source file's bare name.
                val root = captured1 as File
                val file = captured2 as File
                val source = captured3 as File
                val entry = o1 as ItemLabel
                entry.item = ThemeLambda.relativePath(root, file)
                entry.xmlFileName = source.name
                return Unit
            }
            1 -> {
                // Same as kind 0, except the source is a zip entry, whose name can include folder
                // parts inside the archive.
                val root = captured1 as File
                val file = captured2 as File
                val source = captured3 as ZipEntry
                val entry = o1 as ItemLabel
                entry.item = ThemeLambda.relativePath(root, file)
                entry.xmlFileName = source.name
                return Unit
            }
            2 -> {
                // Adds one lazy item per theme in the state's current list. The size is read once
                // per build. ListItemGetter supplies each index's content type, and no key is
                // passed, so items are matched by position.
                val themesState = captured1 as ReadableState<*>
                val screen = captured2 as BaseThemeSelectionFragment<*, *>
                val selectedState = captured3 as ReadableState<*>
                val builder = o1 as ListBuilder
                val themes = themesState.value as List<*>
                val size = themes.size
                val contentType = ListItemGetter(themes, 26)
                val renderer = ListItemRenderer(themes, screen, selectedState, themesState, 4)
                builder.items(size, null, contentType, ComposableLambdaFactory.instance(renderer, true, 2039820996).asComposable<@androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit>())
                return Unit
            }
            3, 4 -> throw IllegalStateException("DispatchLambda: cases 3 and 4 are built by no site; their lines stand in DispatchLambdaUnresolved.kt")
            5 -> {
                // Builds the search list in this order: a header bound to the query state, a
                // divider, then either an empty-results item or one item per result.
                val fragment = captured1 as GeoNamesSearchFragment
                val queryState = captured2 as ReadableState<*>
                val resultsState = captured3 as ReadableState<*>
                val builder = o1 as ListBuilder
                val header = SearchHeaderContent(16, fragment, queryState)
                builder.item(content = ComposableLambdaFactory.instance(header, true, 338910060).asComposable<@androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit>())
                builder.item(content = GeoNamesComposables.divider)
                // With an empty result list, only the placeholder follows the divider, so the
                // header and divider appear in both cases.
                if ((resultsState.value as List<*>).isEmpty()) {
                    builder.item(content = GeoNamesComposables.emptyResults)
                } else {
                    val results = resultsState.value as List<*>
                    val keyLambda = ItemKeyLambda(27)
                    val size = results.size
                    // A key function is passed here, unlike kinds 2 and 6, so rows are matched by
                    // key rather than by position when the results change.
                    val key = IndexedKey(2, keyLambda, results)
                    val contentType = ListItemGetter(results, 0)
                    val renderer = ListItemRenderer(results, fragment, queryState, results, 5)
                    builder.items(size, key, contentType, ComposableLambdaFactory.instance(renderer, true, 2039820996).asComposable<@androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit>())
                }
                return Unit
            }
            6 -> {
                // Adds one lazy item per action. The snapshot list of checked states goes to the
                // renderer along with the fragment, and ItemsLambda supplies each index's content
                // type.
                val actions = captured1 as ArrayList<*>
                val fragment = captured2 as ActionsMenuFragment
                val checkedStates = captured3 as SnapshotStateList<*>
                val builder = o1 as ListBuilder
                val size = actions.size
                val contentType = ItemsLambda(6, actions)
                val renderer = ListItemRenderer(actions, fragment, checkedStates, actions, 6)
                builder.items(size, null, contentType, ComposableLambdaFactory.instance(renderer, true, 2039820996).asComposable<@androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit>())
                return Unit
            }
            8 -> {
                // Starts a merge confirmation for the chosen source directory: radio index 1
                // selects COPY, and any other index selects MOVE. Returns true to mark the click
                // as handled.
                val handler = captured1 as PageMergeRootFromFragment
                val item = captured2 as MergeSource
                val options = captured3 as RadioChoiceGroup
                handler.showTransferConfirmation(item.dir, if (options.getSelectedIndex() == 1) TransferMode.COPY else TransferMode.MOVE)
                return true
            }
            9 -> {
                // Runs with a task-state result. The preference's directory2 is read before
                // setDirectoryCustom2 points the preference at the target, so the move starts from
                // the directory in use before this change. Swapping these two steps would change
                // which directory the move reads from.
                val preference = captured1 as PrefSetDirectory
                val targetDir = captured2 as StorageFile
                val viewModel = captured3 as FileMoveViewModel
                val result = o1 as TaskState
                val category = LogCategory.f
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a)
                        .b(Logger.a(category, null), "moveDirectoryCustom($preference, $targetDir, $result)", null)
                }
                val currentDir = preference.directory2
                setDirectoryCustom2(preference, targetDir)
                val mode = TransferMode.MOVE
                val title = ResourceUtils.getString(R.string.file_manager_move_custom)
                RootMoveActions.directoryAction2(currentDir, targetDir, mode, result, title, IsNotRunningSupplier(viewModel, 1))
                return Unit
            }
            10 -> {
                // Builds and shows a question dialog about moving data to the target root, then
                // returns false.
                val fragment = captured1 as PageMoveRootFragment
                val source = captured2 as RootDir
                val target = captured3 as RootDir
                val builder = SpannableStringBuilder()
                var appName: String
                // If the app name string cannot be read, the error is logged and "App" is used, so
                // the message is still built.
                try {
                    appName = ResourceUtils.getString(R.string._app_name)
                } catch (e: Exception) {
                    val category = LogCategory.f
                    if (category.b.a <= 6) {
                        (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "appName", e)
                    }
                    appName = "App"
                }
                builder.append(
                    ResourceUtils.getStringFormat(
                        arrayOf(appName, "'" + target.label + "'"),
                        R.string.file_manager_task_move_data_X
                    )
                )
                // A blank line separates the move message from the long-operation notice.
                builder.append("\n\n")
                builder.append(ResourceUtils.getString(R.string.filesystem_move_long_operation_desc))
                val dialog = DialogBuilder(fragment.requireContext(), DialogType.QUESTION, null)
                dialog.message = builder
                // Move runs OpcodeCallback with the target, the fragment and the source in that
                // order; Later only closes the dialog.
                val onMove = app.callbacks.OpcodeCallback(14, target, fragment, source)
                dialog.positiveTextRes = R.string.move
                dialog.positiveListener = onMove
                val onLater = AppDialog.CLOSE
                dialog.negativeTextRes = R.string.later
                dialog.negativeListener = onLater
                DialogBuilder.show(dialog)
                return false
            }
            12 -> {
                // Maps annotated ranges one at a time and restyles the range that directly follows
                // one equal to target. Such a following span style with the same start and end
                // gets the replacement, or a default SpanStyle when the replacement is null. The
                // flag must start false, and ranges must arrive in order. Example: with target
                // (bold, 2, 5) and ranges [(bold, 2, 5), (italic, 2, 5)], the first passes
                // unchanged and sets the flag; the second becomes (replacement, 2, 5).
                val previousMatched = captured1 as Ref.BooleanRef
                val target = captured2 as StyledRange<*>
                val replacement = captured3 as SpanAttributes?
                val range = o1 as StyledRange<*>
                val result: StyledRange<*>
                if (previousMatched.element) {
                    val item = range.item
                    val end = range.end
                    val start = range.start
                    // Non-span items, or ranges with other bounds, pass through unchanged even
                    // right after a match.
                    result = if (item is SpanAttributes && start == target.start && end == target.end) {
                        StyledRange(replacement ?: SpanAttributes(), start, end)
                    } else {
                        range
                    }
                } else {
                    result = range
                }
                // The flag is updated after the mapping, so a match affects only the next range
                // and never the range itself.
                previousMatched.element = target == range
                return result
            }
            16 -> {
                // Stores every new field value, including selection-only changes. It calls
                // onTextChange only when the plain text differs from the last stored text. For
                // example, moving the cursor within "abc" updates valueState without calling
                // onTextChange.
                val onTextChange = captured1 as (Any?) -> Any?
                val valueState = captured2 as WritableState<Any?>
                val textState = captured3 as WritableState<Any?>
                val newValue = o1 as EditValue
                valueState.value = newValue
                // The old text is read before textState is overwritten; reading it afterwards
                // would make the comparison always equal.
                val previousText = textState.value as String?
                val annotated = newValue.annotatedString
                val unchanged = previousText == annotated.text
                val text = annotated.text
                textState.value = text
                if (!unchanged) {
                    onTextChange(text)
                }
                return Unit
            }
            17 -> {
                // Accepts an edit when its text equals the current text, as with a cursor or
                // selection move, or when the filter accepts the new text. A rejected edit is
                // never passed on, so the field keeps its current value. The equal-text test comes
                // first, so the filter is not consulted for selection-only changes.
                val current = captured1 as EditValue
                val filter = captured2 as KeyboardInputOptions
                val onValueChange = captured3 as (Any?) -> Any?
                val newValue = o1 as EditValue
                val annotated = newValue.annotatedString
                if (annotated.text == current.annotatedString.text ||
                    (filter.c as (Any?) -> Any?)(annotated.text) as Boolean
                ) {
                    onValueChange(newValue)
                }
                return Unit
            }
            18 -> return readPoiRow(o1)
            19 -> return saveTrainingEvent(o1)
            21 -> return onCameraPermissionResult(o1)
            22 -> {
                // Sets up a popup over the captured items, passed directly rather than copied as
                // in showItemsPopup, with a click listener bound to the editor and the dialog.
                // Unlike showItemsPopup, no show call is made here.
                val items = captured1 as ArrayList<*>
                val controller = captured2 as NotifyEditor
                val item = captured3 as ElbeDorVariableDialog
                val builder = o1 as PopupListBuilder
                builder.createAdapter(items, 1, null)
                builder.clickListener = PickerAction(27, controller, item)
                return Unit
            }
            23 -> return submitQuery(o1)
            24 -> return logInWithEmail(o1)
            25 -> return readStreets(o1)
            26 -> return showItemsPopup(o1)
            27 -> return toggleSize(o1)
            28 -> return toggleType(o1)
            else -> {
                // Opens the waypoint editor for a popup item chosen on a geocache. Item 1 creates
                // a waypoint with an empty requestLocation. Item 100 copies point.G0 and uses the
                // projection option's id. Item 200 copies point.G0 and uses the clipboard option's
                // id. Any other id needs a GeocachingWaypoint payload, whose X and Y seed the new
                // waypoint; without one, nothing opens. Every path returns true.
                val host = captured1 as BaseDrawerActivity
                val point = captured2 as Point
                val geocache = captured3 as GeocachingData
                val item = o1 as ListItemParams
                val itemId = item.itemId.toInt()
                if (itemId != 1) {
                    if (itemId != 100) {
                        if (itemId != 200) {
                            // A payload of any other type, or null, opens no dialog but still
                            // returns true.
                            val waypoint = item.payload as? GeocachingWaypoint
                            if (waypoint != null) {
                                val newPoint = WaypointUtils.createNewWaypoint2(point)
                                val location = newPoint.G0
                                location.m(Location(waypoint.Y, waypoint.X))
                                val fragment = WaypointEditFragment()
                                val parentId = point.a
                                val requestLocation = LocationSourceOptions.projectionOption.getId()
                                val hint = StringBuilder()
                                // Hint rule, repeated on all four paths: take T0 if it is not
                                // blank, then append V0 when V0 is not blank and differs from T0,
                                // separated by a blank line only if something precedes it.
                                // Examples: T0 "a" and V0 "b" give "a\n\nb"; T0 "" and V0 "b" give
                                // "b"; both "a" give "a".
                                if (!geocache.T0.isBlank()) {
                                    hint.append(geocache.T0)
                                }
                                if (!geocache.V0.isBlank() && geocache.T0 != geocache.V0) {
                                    if (hint.length > 0) {
                                        hint.append("\n\n")
                                    }
                                    hint.append(geocache.V0)
                                }
                                val extraHint = hint.toString()
                                val bundle = Bundle()
                                // The same five bundle keys are written on every path; only the
                                // gcWpt bytes and requestLocation differ.
                                bundle.putByteArray("gcWpt", newPoint.getAsBytes())
                                bundle.putLong("parentId", parentId)
                                bundle.putString("requestLocation", requestLocation)
                                bundle.putString("extraHint", extraHint)
                                bundle.putBoolean("isEdit", false)
                                fragment.arguments = bundle
                                // The fragment's class name is used as the tag when showing it.
                                DialogShower.show(fragment, host, fragment.javaClass.name)
                            }
                        } else {
                            val fragment = WaypointEditFragment()
                            val newPoint = WaypointUtils.createNewWaypoint2(point)
                            // Unlike item 1, the new waypoint takes point.G0's value here, and
                            // requestLocation is the clipboard option's id.
                            newPoint.G0.m(point.G0)
                            val parentId = point.a
                            val requestLocation = LocationSourceOptions.clipboardOption.id
                            val hint = StringBuilder()
                            if (!geocache.T0.isBlank()) {
                                hint.append(geocache.T0)
                            }
                            if (!geocache.V0.isBlank() && geocache.T0 != geocache.V0) {
                                if (hint.length > 0) {
                                    hint.append("\n\n")
                                }
                                hint.append(geocache.V0)
                            }
                            val extraHint = hint.toString()
                            val bundle = Bundle()
                            bundle.putByteArray("gcWpt", newPoint.getAsBytes())
                            bundle.putLong("parentId", parentId)
                            bundle.putString("requestLocation", requestLocation)
                            bundle.putString("extraHint", extraHint)
                            bundle.putBoolean("isEdit", false)
                            fragment.arguments = bundle
                            DialogShower.show(fragment, host, fragment.javaClass.name)
                        }
                    } else {
                        val fragment = WaypointEditFragment()
                        val newPoint = WaypointUtils.createNewWaypoint2(point)
                        // Same copy as item 200, but requestLocation is the projection option's
                        // id.
                        newPoint.G0.m(point.G0)
                        val parentId = point.a
                        val requestLocation = LocationSourceOptions.projectionOption.getId()
                        val hint = StringBuilder()
                        if (!geocache.T0.isBlank()) {
                            hint.append(geocache.T0)
                        }
                        if (!geocache.V0.isBlank() && geocache.T0 != geocache.V0) {
                            if (hint.length > 0) {
                                hint.append("\n\n")
                            }
                            hint.append(geocache.V0)
                        }
                        val extraHint = hint.toString()
                        val bundle = Bundle()
                        bundle.putByteArray("gcWpt", newPoint.getAsBytes())
                        bundle.putLong("parentId", parentId)
                        bundle.putString("requestLocation", requestLocation)
                        bundle.putString("extraHint", extraHint)
                        bundle.putBoolean("isEdit", false)
                        fragment.arguments = bundle
                        DialogShower.show(fragment, host, fragment.javaClass.name)
                    }
                } else {
                    // Item 1 copies no location from point into the new waypoint and passes an
                    // empty requestLocation.
                    val fragment = WaypointEditFragment()
                    val newPoint = WaypointUtils.createNewWaypoint2(point)
                    val parentId = point.a
                    val hint = StringBuilder()
                    if (!geocache.T0.isBlank()) {
                        hint.append(geocache.T0)
                    }
                    if (!geocache.V0.isBlank() && geocache.T0 != geocache.V0) {
                        if (hint.length > 0) {
                            hint.append("\n\n")
                        }
                        hint.append(geocache.V0)
                    }
                    val extraHint = hint.toString()
                    val bundle = Bundle()
                    bundle.putByteArray("gcWpt", newPoint.getAsBytes())
                    bundle.putLong("parentId", parentId)
                    bundle.putString("requestLocation", "")
                    bundle.putString("extraHint", extraHint)
                    bundle.putBoolean("isEdit", false)
                    fragment.arguments = bundle
                    DialogShower.show(fragment, host, fragment.javaClass.name)
                }
                return true
            }
        }
    }
}
