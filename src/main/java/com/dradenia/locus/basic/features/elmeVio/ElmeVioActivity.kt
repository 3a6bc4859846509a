/*
 * Runs the track editor and track analyzer screen: a map fragment, a Compose top toolbar, a
 * track-point toolbar that swaps with an action toolbar, a bottom sheet, and two floating button
 * panels. onCreate wires all views and then collects the view model's uiState and events. Every
 * change of selection or action is funnelled through updateToolbars, which sets button states, the
 * toolbar, the map highlight and the point label from the selected index. Back press and close
 * first check whether work is running, then whether an action is pending, then whether there are
 * unsaved changes, before letting the screen close. The component holder is created lazily under a
 * lock and is told about create and destroy through performCreate and performDestroy.
 */
package com.dradenia.locus.basic.features.elmeVio

import app.metadata.ActivityCallbacks
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import anim.VisibilityAnimation
import app.activity2.BaseActivity
import app.map.camera.CenteringMode
import com.dradenia.locus.maps.MapScreenView
import com.dradenia.locus.maps.MapViewFragment
import com.dradenia.locus.maps.gui.labels.MapViewLabels
import com.dradenia.locus.settings.Prefs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.internal.GeneratedComponentManager
import app.components.ComponentProviderHolder as ActivityComponentHolder
import app.ui6.AnnotatedText
import components.LoadingIndicator
import app.ui6.ResourceImage
import components.ToolbarMode
import components.TopToolbar
import app.ui6.FragmentSetupBlock as TrackToolsMenuSetup
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dialog.NavigationSource
import app.map.controls.MapFabPanel
import flowops.StateFlowAdapter
import app.form.CoroutineLaunchers
import app.graphics.ColorUtils
import app.graphics.IconBuilder
import icons.Icons
import app.graphics.ThemeColors
import activities.ActivityInjector
import insets.FabPanelHolder
import keys.MapKeyHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import labels.TrackMapLabel
import app.listing.ListBuilder
import app.listing.ListItemParams
import listitems.ListHeaders
import locus.api.objects.extra.Location
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import app.map.action.MapContent
import app.map.action.QueueMode
import routeplanner.MapSelectionHandler
import mapcommands.AnimationSpeed
import mapcommands.MapCenterAction
import app.overlay.TrackItem
import weltatra.android.locus.R
import menus.PointMenuSetup
import app.context.ResourceUtils
import app.ui4.AnalyticsParams
import app.ui4.DialogType
import screen.MessageDialogBuilder
import screen.ScreenHelper
import app.elmevio.sheet.TrackStateBottomSheet
import theme.LocalAppColors
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.elmevio.ActionState
import elmevio.ActionType
import app.elmevio.EditMode
import app.elmevio.TrackEditViewModel
import app.elmevio.ElmeVioAction
import app.elmevio.ElmeVioEventHandler
import elmevio.ElmeVioToolbarActions
import app.elmevio.EditButtonBinder
import app.elmevio.ElmeVioMenuHandler as UnsavedChangesAction
import zc.ListFactory
import trackutils.TrackUtils
import app.draw2.UndoRedoPanel
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories as ViewModelFactories
import app.ui4.ViewUtils
import zones.ZoneManager

/**
 * Activity that handles basic track editing
 */
class ElmeVioActivity : BaseActivity(), View.OnClickListener, View.OnLongClickListener,
    ActivityCallbacks, GeneratedComponentManager<Any> {

    /**
     * Holds one helper that needs no activity instance, so other classes can raise a warning toast
     * without a reference to this screen.
     */
    companion object {

        /**
         * Display warning toast to user with given text.
         *
         * @param text warning text to be shown
         */
        fun showWarning(text: CharSequence) {
            // Uses MEDIUM duration, longer than the SHORT toasts this activity builds for its own
            // warnings.
            ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM).run {
                this.text = text
                show(0L)
            }
        }
    }

    // holder of the bottom sheet
    lateinit var bottomSheetTrack: TrackStateBottomSheet

    // fragment that holds the map
    lateinit var mapFragment: MapViewFragment

    /**
     * Created lazily on first access; viewModels() takes its factory from
     * defaultViewModelProviderFactory, which is overridden below to go through the Hilt activity
     * factory.
     */
    val viewModel: TrackEditViewModel by viewModels()

    // Info about current screen
    override fun getState() = AnalyticsParams("Track editor", "ElmeVioActivity", null, null)

    /**
     * Starts false and is exposed through createDisabledFlow; cancelling an action with ibAction1
     * sets it back to false.
     */
    val workingState = MutableStateFlow(false)

    /**
     * Volatile so that the unlocked first check in getComponentManager sees a fully assigned
     * holder written by another thread.
     */
    @Volatile
    var componentHolder: ActivityComponentHolder? = null
    /**
     * Monitor used only by getComponentManager to create componentHolder once.
     */
    val lock = Any()
    var isInitialized = false

    // toolbar and UI components
    lateinit var flSubToolbar: FrameLayout
    lateinit var llToolbarTrackPoint: LinearLayout
    lateinit var btnTrackPointInfo: Button
    lateinit var ibTrackPointMenu: ImageButton
    lateinit var llToolbarAction: LinearLayout
    lateinit var tvActionInfo: TextView
    lateinit var ibAction1: ImageButton
    lateinit var ibAction2: ImageButton
    lateinit var loadingProgressBar: ProgressBar
    /**
     * Created in onCreate, linked to the map content's undo manager, and unlinked again in
     * onDestroy.
     */
    internal lateinit var fabPanelUndoRedo: UndoRedoPanel
    /**
     * Bottom-left panel whose left and right arrows step the selection to the previous or next
     * track point; long press jumps to the first or last point.
     */
    lateinit var fabPanelBL: MapFabPanel
    /**
     * Bottom-right panel with only its bottom buttons shown; it is attached to the map content in
     * onCreate and refreshed on every updateToolbars call.
     */
    lateinit var fabPanelBR: MapFabPanel

    /** Set by [ActivityInjector] once it has injected this activity, so it injects only once. */
    @JvmField
    var injected = false

    /**
     * The listener runs when the context becomes available inside super.onCreate, which
     * performCreate calls first, so injection is done before any view or view model is used.
     */
    init {
        addOnContextAvailableListener(ActivityInjector(this, 19))
    }

    /**
     * Get selected point index from current selection and inform user
     * if no point is selected.
     *
     * @param showMsg true if user should be informed if no point is selected
     * @return index of the selected point
     */
    fun getSelectedPointIndex(showMsg: Boolean): Int {
        // An index counts only when 0 <= index < number of points of the selection's track, e.g.
        // with 5 points, index 5 or -1 fails.
        val selection = getCurrentSelection()
        val selectedIndex = selection?.getSelectedIndex() ?: -1
        if (selection != null &&
            selectedIndex >= 0 &&
            selectedIndex < selection.track.points.size
        ) {
            // cool, we have selected point
            return selectedIndex
        }

        // we don't have selected point
        if (showMsg) {
            // Only shown when the caller asks for it; the toolbar reset below happens on every
            // failed lookup either way.
            val warningTxt = ResourceUtils.getString(R.string.track_editor_no_point_selected)
            ToastBuilder(MessageType.WARNING, ToastDuration.SHORT).run {
                text = warningTxt
                show(0L)
            }
        }
        // reset toolbars to state without selection
        updateToolbars(-1, false)
        // -1 is the shared "no point" value that updateToolbars, updateTrackLabel and the click
        // handlers test with < 0.
        return -1
    }

    /**
     * Delegates to the lazily created holder, so the first call may create it.
     */
    override fun generatedComponent(): Any {
        return getComponentManager().generatedComponent()
    }

    /**
     * Builds the tools dialog for the selected point, or starts a statistics action in analyzer
     * mode.
     */
    fun showTrackPointTools() {
        val track: Track = viewModel.track ?: return
        // Passing true makes a missing selection show a toast and reset the toolbars before
        // returning.
        val selectedIndex = getSelectedPointIndex(true)
        if (selectedIndex < 0) {
            return
        }

        // tools are available only for tracks stored in database
        val trackId: Long = viewModel.trackId
        // Tools run only for ids from 0 to 1000000000 that are not equal to 999899899; any other
        // id shows a warning and stops here.
        if (trackId < 0L || trackId > 1000000000L || trackId == 999899899L) {
            val warningTxt = ResourceUtils.getString(R.string.track_not_stored_in_db)
            ToastBuilder(MessageType.WARNING, ToastDuration.SHORT).run {
                text = warningTxt
                show(0L)
            }
            return
        }

        // In analyzer mode no dialog is shown: any current action is reset and a STATISTICS action
        // starts at the selected index, asking the user to pick an ending point.
        if (viewModel.mode == EditMode.ANALYZER) {
            // it is statistic mode
            val vm: TrackEditViewModel = viewModel
            vm.resetAction(false)
            val msg = ResourceUtils.getString(R.string.select_ending_point)
            vm.startAction(ActionState(ActionType.STATISTICS, selectedIndex, text = msg), false, true)
            return
        }

        // The point object is passed to the setup block; if it cannot be resolved the method
        // returns silently.
        val tp: Point = TrackUtils.getTrackPoint(selectedIndex, track) ?: return
        val items = ArrayList<Any>()
        // Items are added only in EDITOR mode; in any other non-analyzer mode the dialog opens
        // with an empty list.
        if (viewModel.mode == EditMode.EDITOR) {
            items.add(ListHeaders.header(R.string.track))
            items.add(ListItemParams(22L).apply {
                label = R.string.track_editor_cut_inner_part
                icon = R.drawable.ic_cut_part_track
            })
            // True only for points with a neighbour on both sides: with 10 points, indices 1..8
            // qualify and 0 and 9 do not, so delete-before, delete-after and split are disabled at
            // both ends.
            val innerPoint = selectedIndex > 0 && selectedIndex < track.points.size - 1
            items.add(ListItemParams(23L).apply {
                label = R.string.track_editor_delete_all_before
                icon = R.drawable.ic_remove_before
                isEnabled = innerPoint
            })
            items.add(ListItemParams(24L).apply {
                label = R.string.track_editor_delete_all_after
                icon = R.drawable.ic_remove_after
                isEnabled = innerPoint
            })
            // Built from the current track so break checks reflect its present state around the
            // selected index.
            val manager: ZoneManager = ListFactory.createZoneManager(track)
            if (manager.hasBreakAfter(selectedIndex)) {
                items.add(ListItemParams(26L).apply {
                    label = R.string.track_editor_remove_break_after
                    icon = R.drawable.ic_track_break_remove
                })
            }
            if (manager.hasBreakBefore(selectedIndex)) {
                items.add(ListItemParams(27L).apply {
                    label = R.string.track_editor_remove_break_before
                    icon = R.drawable.ic_track_break_remove
                })
            }
            // Insert-break is offered only when no break follows the point, so it never appears
            // together with remove-break-after.
            if (!manager.hasBreakAfter(selectedIndex)) {
                items.add(ListItemParams(25L).apply {
                    label = R.string.track_editor_insert_break
                    icon = R.drawable.ic_track_break_insert
                })
            }
            items.add(ListItemParams(28L).apply {
                label = R.string.split_track
                icon = R.drawable.ic_split
                isEnabled = innerPoint
            })
            items.add(ListHeaders.header(R.string.trackpoint))
            items.add(ListItemParams(21L).apply {
                label = R.string.insert_edit_trackpoint
                icon = R.drawable.ic_edit
            })
            items.add(ListItemParams(15L).apply {
                label = R.string.delete_trackpoint
                icon = R.drawable.ic_delete
            })
        }

        // display tools dialog
        val shower = Ref.ObjectRef<AppDialog>()
        // Items are told apart by the numeric ids given to ListItemParams; the setup block also
        // gets the dialog ref, the index, the point and the track.
        val list = ListBuilder(
            this,
            TrackToolsMenuSetup(items, this, shower, selectedIndex, tp, track)
        ).buildWithHeader()
        val builder = DialogBuilder(this, true)
        builder.setTitle(R.string.tools, R.drawable.ic_edit_track_on_map)
        builder.contentView = list.view as View
        builder.expandContent = true
        builder.prepareList()
        val dialog = builder.create(builder.size)
        // The ref is filled after create() and before show(), so the list's setup block can reach
        // the dialog by the time the user can tap an item.
        shower.element = dialog
        dialog.show()
    }

    /**
     * Called first in onCreate so super.onCreate runs the injector listener, then the component
     * holder is told the activity was created.
     */
    fun performCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        getComponentManager().onActivityCreated()
    }

    /**
     * Called last in onDestroy, after this screen's own cleanup, so super.onDestroy runs before
     * the holder is told.
     */
    fun performDestroy() {
        super.onDestroy()
        getComponentManager().onActivityDestroyed()
    }

    /**
     * Update component showing selected item.
     */
    fun updateToolbars(selectedIndex: Int, labelShow: Boolean) {
        // Copied into a var because it is forced to -1 when there is no track.
        var selectedIndex = selectedIndex
        // get selected track
        val track: Track? = viewModel.track
        // Ends up true only when a track exists and the index is >= 0.
        var hasSelectedPoint = track != null
        val selection = getCurrentSelection()
        // lastIndex is -1 without a selection, which keeps the "next" arrow disabled in that case.
        val lastIndex = if (selection != null) selection.track.points.size - 1 else -1
        if (hasSelectedPoint) {
            hasSelectedPoint = selectedIndex >= 0
        } else {
            selectedIndex = -1
        }

        // update FAB buttons
        if (hasSelectedPoint) {
            fabPanelBL.setPanelVisibility(View.VISIBLE, true)
            // Example: with lastIndex 4, index 0 disables the left arrow and index 4 disables the
            // right one; index 2 enables both.
            fabPanelBL.leftButton?.isEnabled = selectedIndex != 0
            fabPanelBL.rightButton?.isEnabled = selectedIndex < lastIndex
        } else {
            fabPanelBL.setPanelVisibility(View.GONE, true)
        }
        fabPanelBR.updateState(true)

        // update toolbar
        val infoState = viewModel.uiState.value.action
        // A pending action replaces the track-point toolbar with the action toolbar until the
        // action ends.
        if (infoState != null) {
            ViewUtils.setVisibility(llToolbarTrackPoint, View.GONE, VisibilityAnimation.ALPHA)
            ViewUtils.setVisibility(llToolbarAction, View.VISIBLE, VisibilityAnimation.ALPHA)

            // update action components
            tvActionInfo.text = infoState.text
            updateAction2Icon(infoState.icon)
            // The confirm button stays hidden while the action still needs a second point and none
            // is chosen yet (secondIndex < 0).
            ibAction2.visibility =
                if (infoState.type.needsSecondPoint && infoState.secondIndex < 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        } else {
            ViewUtils.setVisibility(llToolbarTrackPoint, View.VISIBLE, VisibilityAnimation.ALPHA)
            ViewUtils.setVisibility(llToolbarAction, View.GONE, VisibilityAnimation.ALPHA)

            // update components
            val point: GeoData? =
                if (hasSelectedPoint && track != null) TrackUtils.getTrackPoint(
                    selectedIndex, track
                ) else null
            // With a point, its name is shown; without one, a mode-specific hint text with a
            // lightbulb icon is shown and the point menu button is hidden.
            if (point != null) {
                btnTrackPointInfo.isEnabled = true
                btnTrackPointInfo.text = point.name
                btnTrackPointInfo.setCompoundDrawables(null, null, null, null)
                ibTrackPointMenu.visibility = View.VISIBLE
            } else {
                btnTrackPointInfo.isEnabled = false
                btnTrackPointInfo.setText(
                    if (viewModel.mode == EditMode.ANALYZER) {
                        R.string.track_analyzer_no_point_selected
                    } else {
                        R.string.track_editor_no_point_selected
                    }
                )
                val hintIcon = IconBuilder()
                hintIcon.iconRes = R.drawable.ic_lightbulb
                hintIcon.color = ThemeColors.getHintColor()
                hintIcon.applyToCompound(btnTrackPointInfo)
                ibTrackPointMenu.visibility = View.GONE
            }

            // remove highlighted item from map
            val vm = viewModel
            val mapContent: MapContent = vm.mapContent
            // Removes highlight items stored under that key from the map's item container.
            mapContent.getItemsContainer().removeItems("TRACK_MAP_ITEM_HIGHLIGHT ACTION")
            val state = vm.highlightState
            // If a highlight state was saved, the map recentres on it with centering disabled and
            // pending map actions cleared; the state is then set to null so this runs once.
            if (state != null) {
                val centerAction = MapCenterAction(state)
                centerAction.centeringMode = CenteringMode.DISABLE_CENTERING
                centerAction.animationSpeed = AnimationSpeed.MEDIUM
                mapContent.runAction(centerAction, QueueMode.FORCE_CLEAR_QUEUE)
            }
            vm.highlightState = null
        }

        // update label
        if (selectedIndex >= 0) {
            val labels: MapViewLabels? = getMapScreen().labels
            // Parsed as (labels present and showing a label) or labelShow: a label is refreshed if
            // one is already visible or the caller asks for it, otherwise hidden.
            if (labels != null && labels.getLabel() != null || labelShow) {
                updateTrackLabel(selectedIndex)
            } else {
                updateTrackLabel(-1)
            }
        } else {
            updateTrackLabel(-1)
        }

        // redraw map content
        viewModel.mapContent.redraw()
    }

    /**
     * Update icon of the second action button.
     *
     * @param iconRes icon resource ID, 0 for empty icon
     */
    fun updateAction2Icon(iconRes: Int) {
        val builder = IconBuilder()
        // 0 means "no icon" and maps to the var_empty drawable, so the button keeps a drawable
        // with the theme icon colour.
        val icon: Int? = if (iconRes == 0) null else iconRes
        builder.iconRes = icon ?: R.drawable.var_empty
        builder.color = ThemeColors.iconColor
        builder.applyTo(ibAction2)
    }

    /**
     * Handles clicks on toolbar and FAB buttons.
     */
    override fun onClick(v: View) {
        val track: Track? = viewModel.track
        // Evaluated for every click, so when nothing is selected any button, including the action
        // buttons, shows the warning toast and resets the toolbars.
        val selectedIndex = getSelectedPointIndex(true)
        if (v == btnTrackPointInfo) {
            // show selected point on map
            if (selectedIndex >= 0 && track != null) {
                // Moves the map to the selected point and clears any queued map actions first.
                viewModel.mapContent.enqueueAction(animation.MoveToLocationAction(track.getPoint(selectedIndex), null, null, 6), app.map.action.QueueMode.FORCE_CLEAR_QUEUE)
            }
        } else if (v == ibTrackPointMenu) {
            if (selectedIndex >= 0) {
                val menuTrack: Track? = viewModel.track
                if (menuTrack != null) {
                    // The index is looked up again here, which repeats the warning and toolbar
                    // reset if the selection is gone.
                    val pointIndex = getSelectedPointIndex(true)
                    if (pointIndex >= 0) {
                        val point: GeoData? = TrackUtils.getTrackPoint(pointIndex, menuTrack)
                        if (point != null) {
                            // create list
                            val items = ArrayList<Any>()
                            items.add(ListItemParams(10L).apply {
                                label = R.string.details
                                icon = R.drawable.ic_point_info
                            })
                            items.add(ListItemParams(11L).apply {
                                label = R.string.show_on_elevation_chart
                                icon = R.drawable.ic_chart
                            })

                            // display point menu dialog
                            val shower = Ref.ObjectRef<AppDialog>()
                            val recycler: RecyclerView = ListBuilder(
                                this,
                                PointMenuSetup(items, this, point, menuTrack, shower, 15)
                            ).build()
                            val builder = DialogBuilder(this, true)
                            builder.setTitle(
                                AnnotatedText(point.name),
                                R.drawable.ic_edit_track_on_map
                            )
                            builder.contentView = recycler
                            builder.expandContent = false
                            val dialog = builder.create(builder.size)
                            shower.element = dialog
                            dialog.show()
                        }
                    }
                }
            }
        } else if (v == ibAction1) {
            updateTrackLabel(-1)
            val vm = viewModel
            // ibAction1 carries the cancel icon and passes false; it also clears workingState and
            // collapses the bottom sheet, which ibAction2 does not.
            vm.finishAction(getCurrentSelection(), vm.mutableUiState.value.action, false)

            workingState.value = false
            bottomSheetTrack.collapse()
        } else if (v == ibAction2) {
            updateTrackLabel(-1)
            val vm = viewModel
            // ibAction2 carries the confirm icon (set in onCreate) and passes true to finishAction
            // with the current action.
            vm.finishAction(getCurrentSelection(), vm.mutableUiState.value.action, true)
        } else if (v == fabPanelBL.leftButton) {
            // Steps by -1 or +1 from the current index, which may be -1 when nothing is selected.
            viewModel.movePointSelection(getCurrentSelection(), getSelectedPointIndex(true), -1)
        } else if (v == fabPanelBL.rightButton) {
            viewModel.movePointSelection(getCurrentSelection(), getSelectedPointIndex(true), 1)
        }
    }

    /**
     * Listeners on FAB buttons.
     */
    override fun onLongClick(v: View): Boolean {
        // Long press jumps to the first point (index 0) or the last point (size - 1) of the
        // selection's track.
        val selection: TrackItem? = getCurrentSelection()
        if (selection != null) {
            if (v == fabPanelBL.leftButton) {
                viewModel.selectPoint(selection, 0)
                return true
            } else if (v == fabPanelBL.rightButton) {
                viewModel.selectPoint(selection, selection.track.points.size - 1)
            }
        }
        // Returning true consumes every long press, so a click is never also delivered for it.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        performCreate(savedInstanceState)

        // The layout must be set before any findViewById below; all lateinit views are assigned in
        // this method.
        setContentView(R.layout.track_map_edit_screen)

        // builds the toolbar using Compose
        val toolbarView = findViewById<ComposeView>(R.id.toolbar_top)
        toolbarView.setContent {
            ToolbarTop()
        }

        // get current instance of MapViewFragment
        mapFragment = supportFragmentManager.findFragmentById(R.id.map_view_fragment) as MapViewFragment

        // sub-toolbar container
        flSubToolbar = findViewById(R.id.frame_layout_top_extra)
        flSubToolbar.setBackgroundColor(ColorUtils.withAlpha(-0x1, 220))

        // init bottom sheet
        bottomSheetTrack = TrackStateBottomSheet(
            this,
            findViewById<ViewGroup>(R.id.bottom_sheet_view)
        )
        // A sheet restored as expanded is collapsed so the screen always opens with the sheet
        // collapsed.
        val behavior = bottomSheetTrack.sheetHolder.behavior as BottomSheetBehavior<*>
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        // attach action to map fragment
        mapFragment.runWhenMapReady(ElmeVioAction(this, 0))
        llToolbarTrackPoint = findViewById(R.id.linear_layout_toolbar_trackpoint)
        btnTrackPointInfo = llToolbarTrackPoint.findViewById(R.id.button_trackpoint_info)
        btnTrackPointInfo.setOnClickListener(this)
        ibTrackPointMenu = llToolbarTrackPoint.findViewById(R.id.image_button_trackpoint_menu)
        val iconColor = ThemeColors.iconColor
        Icons.create(R.drawable.ic_point_info)
            .apply { color = iconColor }
            .applyTo(ibTrackPointMenu)
        ibTrackPointMenu.setOnClickListener(this)

        // obtain action components - toolbar
        llToolbarAction = findViewById(R.id.linear_layout_toolbar_action)
        tvActionInfo = llToolbarAction.findViewById(R.id.text_view_action_info)
        ibAction1 = llToolbarAction.findViewById(R.id.image_button_action_1)
        Icons.create(R.drawable.ic_cancel)
            .apply { color = iconColor }
            .applyTo(ibAction1)
        ibAction1.setOnClickListener(this)
        ibAction2 = llToolbarAction.findViewById(R.id.image_button_action_2)
        // The default icon for the second action button; updateToolbars replaces it with the icon
        // of each action.
        updateAction2Icon(R.drawable.ic_ok)
        ibAction2.setOnClickListener(this)

        // hide loading indicator
        loadingProgressBar = findViewById(R.id.progress_bar_loading)
        loadingProgressBar.visibility = View.GONE

        // display undo redo components
        fabPanelUndoRedo = UndoRedoPanel(this)
        // panel for moving between track points
        fabPanelBL = MapFabPanel(findViewById<View>(R.id.map_bottom_panel_left)!!).apply {
            setLeftButton(
                R.drawable.ic_arrow_simple_left, this@ElmeVioActivity,
                this@ElmeVioActivity
            )
            setRightButton(
                R.drawable.ic_arrow_simple_right, this@ElmeVioActivity,
                this@ElmeVioActivity
            )
            ViewUtils.applyInsets(container, FabPanelHolder(16))
        }
        // common fab panel
        fabPanelBR =
            MapFabPanel(findViewById<View>(R.id.map_bottom_panel_right)!!).apply {
                setTopButtonsVisible(false)
                setBottomButtonsVisible(true)
                ViewUtils.applyInsets(container, FabPanelHolder(17))
            }

        // map content of this screen
        val mapContent: MapContent = viewModel.mapContent
        // attach map content only if it is not already set in the fragment
        if (!mapFragment.isMapContentSet) {
            mapFragment.setMapContent(mapContent)
            // link undo / redo panel to the map content
            val undoManager = mapContent.getUndoManager()
            // The panel is both a listener and holds the manager, so onDestroy must undo both.
            undoManager.addListener(fabPanelUndoRedo)
            fabPanelUndoRedo.undoManager = undoManager
            fabPanelUndoRedo.updateButtons(false)
            fabPanelBR.attachMapContent(mapContent)
            mapFragment.setOnMapItemClickListener(MapSelectionHandler(this, 5))
            ViewUtils.applyInsets(flSubToolbar, FabPanelHolder(18))
        }
        // State and events are collected separately, each with its own handler and with this
        // activity passed as the owner.
        CoroutineLaunchers.collect(
            viewModel.uiState,
            this,
            ElmeVioEventHandler(this, 0)
        )
        // common screen handler (actions)
        CoroutineLaunchers.collect(
            viewModel.events,
            this,
            ElmeVioEventHandler(this, 1)
        )
    }

    /**
     * Cleanup runs before performDestroy so the undo manager no longer lists this panel once the
     * activity is gone.
     */
    override fun onDestroy() {
        // remove selected point label
        mapFragment.getMapScreenView().getMapLabels().clear(false, true)
        // detach undo / redo component
        val panel = fabPanelUndoRedo
        val undoManager = panel.undoManager
        if (undoManager != null) {
            undoManager.listeners.remove(panel)
        }
        // Clearing the manager and refreshing the buttons leaves the panel with no reference to
        // map content.
        panel.undoManager = null
        panel.updateButtons(false)
        performDestroy()
    }

    /**
     * Top toolbar of the screen with loading indicator.
     */
    @Composable
    fun ToolbarTop() {
        // collectAsState makes the toolbar recompose whenever either flow emits.
        val isModeActive = viewModel.isModeActiveFlow.collectAsState()
        val isWorking = viewModel.isBlockedFlow.collectAsState()
        val textTitle =
            if (viewModel.mode == EditMode.ANALYZER) R.string.track_analyzer else R.string.track_editor
        Column {
            TopToolbar(
                ToolbarMode.FULLSCREEN,
                AnnotatedText(textTitle),
                ResourceImage(R.drawable.ic_cross_2),
                ElmeVioAction(this@ElmeVioActivity, 2),
                {
                    // The State holders themselves are passed, so the action row reads their
                    // current values on each recomposition.
                    ElmeVioToolbarActions(this@ElmeVioActivity, isModeActive, isWorking)
                },
                LocalAppColors.current.toolbarBackground,
                LocalAppColors.current.toolbarContent
            )
            // A full-width loading bar shows under the toolbar only while the view model reports
            // it is blocked.
            if (isWorking.value) {
                LoadingIndicator(modifier = Modifier.fillMaxWidth())
            }
        }
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once created, and the second check
     * inside the lock stops two threads from both creating a holder.
     */
    fun getComponentManager(): ActivityComponentHolder {
        if (componentHolder == null) {
            synchronized(lock) {
                if (componentHolder == null) {
                    componentHolder = ActivityComponentHolder(this)
                }
            }
        }
        return componentHolder!!
    }

    fun handleClose() {
        // no unsaved changes, close directly
        if (!viewModel.hasUnsavedChanges()) {
            finish()
            return
        }
        // ignore while work is in progress
        if (viewModel.isBlockedFlow.value) return
        ScreenHelper.confirmClose(this, ElmeVioAction(this, 3))
    }

    // cancels current action or asks about unsaved changes
    override fun handleBackPress2(source: NavigationSource): Boolean {
        // Order matters: running work blocks back, then a pending action is cancelled as if
        // ibAction1 were tapped, then unsaved changes prompt a dialog; only then does the default
        // handling run.
        if (viewModel.uiState.value.isWorking) {
            val warningTxt = ResourceUtils.getString(R.string.working)
            ToastBuilder(MessageType.WARNING, ToastDuration.SHORT).run {
                text = warningTxt
                show(0L)
            }
            // Returning true consumes the back press, so the screen stays open.
            return true
        }
        if (viewModel.uiState.value.action != null) {
            ibAction1.performClick()
            return true
        }
        if (viewModel.hasUnsavedChanges()) {
            showUnsavedChangesDialog()
            return true
        }
        return super.handleBackPress2(source)
    }

    // handles key presses by the map component
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val mapContent: MapContent = getMapScreen().getMapContent()
        // The map gets the first chance at every key event; only unhandled keys reach the default
        // dispatch.
        if (MapKeyHandler.handleKeyEvent(this, event, mapContent)) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun createDisabledFlow(): Flow<Boolean> {
        // Exposes workingState as the disabled-state flow through an adapter.
        return StateFlowAdapter(workingState, 12)
    }

    override fun getScreenModeFlow(): Flow<Boolean> {
        return Prefs.getSettings().screenModeFlow
    }

    fun getMapScreen(): MapScreenView {
        return mapFragment.getMapScreenView()
    }

    fun updateTrackLabel(selectedIndex: Int) {
        // no selected point? don't display label
        if (selectedIndex < 0) {
            // A negative index hides the map label and stops.
            getMapScreen().hideLabel(false)
            return
        }
        // get selected track
        val track: Track = viewModel.track ?: return
        val geoPoint: Location? =
            if (selectedIndex < track.points.size) track.getPoint(selectedIndex) else null

        // update an existing label?
        if (getMapScreen().getMapLabels().isShowingItem(track)) {
            val label = getMapScreen().getMapLabels().getLabel()
            (label as TrackMapLabel).update(false)
            return
        }
        val labelItem = EditButtonBinder(track, this)
        // Otherwise a new label bound to the track is shown at the point's location.
        getMapScreen().getMapLabels().showLabel(labelItem, geoPoint)
    }

    fun getCurrentSelection(): TrackItem? {
        // Every selection lookup in this screen goes through the view model's current track item,
        // which may be null.
        return viewModel.getTrackItem()
    }

    fun showUnsavedChangesDialog() {
        // Save is the positive button and discard the negative one; each is a separate handler
        // bound to this activity.
        val builder = MessageDialogBuilder(this, DialogType.QUESTION, null)
        builder.setMessage(R.string.unsaved_changes_exist)
        val saveAction = UnsavedChangesAction(this, 0)
        builder.positiveTextRes = R.string.save
        builder.positiveAction = saveAction
        val discardText = ResourceUtils.getString(R.string.discard)
        val discardAction = UnsavedChangesAction(this, 1)
        builder.negativeText = discardText
        builder.negativeAction = discardAction
        MessageDialogBuilder.show(builder)
    }
}
