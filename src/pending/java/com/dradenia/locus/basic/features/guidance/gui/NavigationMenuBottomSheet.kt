/*
 * Shows a bottom sheet that gives access to the actions for the active route guidance: a grid of
 * action buttons, a checkbox that mutes navigation sounds and a volume slider. Each button's
 * definition stores its action id in the `time` field. createItemView reads the id back to pick an
 * icon through getIcon and to run performAction on click. performAction works on the current
 * TrackGuide and then fires a callback that dismisses the sheet. The sheet calls the event object
 * when it resumes and again when it pauses, closes itself on any GuidingEvents.Changed, and can be
 * found again by TAG_DIALOG through the companion's show and dismiss.
 */
package com.dradenia.locus.basic.features.guidance.gui

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout

import com.dradenia.android.library.core.gui.bottomSheet.BottomSheetDialogFragmentEx
import com.dradenia.locus.core.R as CoreR

import java.util.ArrayList

import common.AppContext
import common.ButtonPanel
import app.activity2.ListItem as ButtonDef
import common.CacheManager
import common.Callback
import app.dialog.BaseDrawerActivity as CoreActivity
import o.DialogShower
import common.FeatureAccess
import common.GuidingEvents
import androidx.fragment.app.FragmentActivity as HostActivity2
import common.IconComposer
import o.IconFactory
import o.Logger
import common.MapController
import common.MapPosition
import common.ScreenUtils
import common.SettingsLauncher
import common.SettingsPrefs
import o.BottomSheetController
import com.google.android.material.bottomsheet.BottomSheetDialog as SheetDialog
import common.Size
import common.SliderListener
import common.SliderView
import o.ThemeColors
import common.TrackGuide
import o.StringResolver
import common.ViewUtils2
import common.VolumeControl
import common.asDrawable

import weltatra.android.locus.R

import o.bVc
import o.bVl

import org.greenrobot.eventbus.ThreadMode

/**
 * Simple dialog which provide access to the main navigation actions.
 *
 * @constructor Create instance of dialog.
 */
class NavigationMenuBottomSheet : BottomSheetDialogFragmentEx() {

    /**
     * Panel with actions.
     */
    private lateinit var panel: NavigationPanel

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @see BottomSheetDialogFragmentEx.createContentView
     */
    override fun createContentView(inflater: LayoutInflater, bundle: Bundle?): View {
        // Inflating with a null root means the layout's root gets no layout params from a parent.
        // All setup happens inside apply, before the view is returned.
        val v = inflater.inflate(R.layout.navigation_menu_sheet, null).apply {
            // init dashboard view
            val vAll = findViewById<ViewGroup>(R.id.dashboard_container)
            // panel is a lateinit that is assigned only here, so the companion's dismiss can reach
            // it only after the content view has been created.
            panel = NavigationPanel()
            vAll.addView(panel.create())

            // init slider for volume
            val volumeMute = findViewById<CheckBox>(R.id.checkbox_volume_mute)
            val slider = findViewById<SliderView>(R.id.slider_volume)
            volumeMute.setText(StringResolver.getS(CoreR.string.mute_sounds_navigation))
            // The listener is attached before the initial setChecked further down. That call fires
            // the listener only if the state actually changes, and then it writes the same stored
            // value back. The explicit setEnabled afterwards covers the case where no change
            // fires.
            volumeMute.setOnCheckedChangeListener { _, isChecked ->
                SettingsPrefs.getNavigationMute().set(isChecked)
                slider.setEnabled(!isChecked)
            }

            // init volume values
            val vo = VolumeControl.Companion
            val min = vo.getMinVolume()
            val max = vo.getMaxVolume()
            ViewUtils2.setupSlider(slider, min, 0f, max, 1f, object : SliderListener {

                override fun onStopTracking(slider: SliderView) {
                }

                override fun onStartTracking(slider: SliderView) {
                }

                override fun onValueChanged(slider: SliderView, newValue: Float, setValue: Boolean) {
                    // The slider value is truncated to an integer volume, so 7.8 becomes 7.
                    vo.setVolume(value = newValue.toInt())
                }

                override fun formatValue(newValue: Float): String {
                    // The percentage is measured against max only and ignores min, so with max 15
                    // a value of 6 gives 40. If max is 0, the Double division yields Infinity or
                    // NaN, which toInt turns into Int.MAX_VALUE or 0.
                    val perc = (newValue * 100.0 / max).toInt()
                    return "${StringResolver.getString(CoreR.string.volume_X, perc.toString())} %"
                }
            })

            // set current values
            volumeMute.setChecked(SettingsPrefs.getNavigationMute().get())
            slider.setEnabled(!SettingsPrefs.getNavigationMute().get())
        }

        // finally return layout
        return v
    }

    override fun onDialogCreated(dia: SheetDialog, controller: BottomSheetController) {
        super.onDialogCreated(dia, controller)
    }

    override fun onSheetResumed() {
        super.onSheetResumed()
        setPeekHeight(3)

        // subscribe to events
        bVc.ı()
                .ɩ(this)
    }

    override fun onSheetPaused() {
        super.onSheetPaused()
        // This is called with the same sheet instance as the call in onSheetResumed, so the two
        // calls stay balanced across each resume and pause cycle.
        bVc.ı().ı(this)
    }

    /**
     * Handles a change of the guiding by closing this sheet.
     *
     * @param event change event.
     */
    @bVl(ι = ThreadMode.MAIN)
    fun onEvent(event: GuidingEvents.Changed) {
        // Any change to guiding closes the sheet, because every button acts on the guide that was
        // current when the sheet was opened.
        Logger.logD("onEvent($event)")
        closeSheet()
    }

    /**
     * Panel with guiding actions.
     *
     * @constructor Create instance of panel
     */
    @Suppress("DEPRECATION")
    private inner class NavigationPanel : ButtonPanel(
            context = getHostActivity() as Context,
            hWanted = StringResolver.getDimension(R.dimen.grid_line_height_96),
            colCount = if (ScreenUtils.isPortrait()) 3 else 4,
            fitParent = false) {

        /**
         * The list order sets the order of the buttons. Each action id is stored as a Long in the
         * definition and is read back with toInt when the buttons are built and clicked.
         */
        override fun getItems(): MutableList<ButtonDef> {
            val items = ArrayList<ButtonDef>()
            items.add(ButtonDef(GUIDING_ACTION_STATISTICS.toLong(),
                    StringResolver.getS(CoreR.string.route_detail)))
            items.add(ButtonDef(GUIDING_ACTION_ITINERARY.toLong(),
                    StringResolver.getS(CoreR.string.itinerary)))
            items.add(ButtonDef(GUIDING_ACTION_SETTINGS.toLong(),
                    StringResolver.getS(R.string.settings)))
            items.add(ButtonDef(GUIDING_ACTION_GOTO_NEAREST_POINT.toLong(),
                    StringResolver.getS(R.string.nearest_point)))
            items.add(ButtonDef(GUIDING_ACTION_ADD_NOGO.toLong(),
                    FeatureAccess.getInstance().getText(CoreR.string.add_nogo)))
            items.add(ButtonDef(GUIDING_ACTION_RECALCULATE.toLong(),
                    StringResolver.getS(CoreR.string.recalculate)))
            items.add(ButtonDef(GUIDING_ACTION_END.toLong(),
                    StringResolver.getS(CoreR.string.end_navigation)))
            return items
        }

        /**
         * The given list is ignored, so the buttons always come from getItems.
         */
        override fun setItems(items: List<ButtonDef>) {}

        /**
         * Only the recalculate id is handled here. It opens ComputeRouteDialog with the route type
         * of the current guide. The cast requires that guide to be a TrackGuide.
         */
        override fun onItemClick(btn: View, def: ButtonDef) {
            // handle recalculation
            if (def.time.toInt() == GUIDING_ACTION_RECALCULATE) {
                val routeType = AppContext.getMapActions().getRouting()
                        .getGuideType(AppContext.getGuidingContent().guide as TrackGuide)
                ComputeRouteDialog.show((getHostActivity() as CoreActivity?)!!,
                        0, ComputeRouteDialog.ComputeMode.RECALCULATE,
                        StringResolver.getS(CoreR.string.compute_route), -1, routeType, false)
            }
        }

        override fun createItemView(def: ButtonDef, parent: LinearLayout): View {
            // The id is read once here and captured by the click listener below.
            val action = def.time.toInt()
            return ButtonPanel.createButton(
                    parent = parent,
                    name = def.text,
                    icon = getIcon(def.time.toInt())).apply {

                // The callback dismisses the sheet, but performAction calls it only when a
                // TrackGuide is active. Without one, a click leaves the sheet open.
                setOnClickListener {
                    performAction(getHostActivity() as CoreActivity,
                            object : Callback {
                                override fun onCompleted() {
                                    // close dialog after the task is done
                                    dismissSheet()
                                }
                            }, action)
                }
            }
        }
    }

    companion object {

        /**
         * Show dialog.
         *
         * @param act calling activity
         */
        fun show(act: CoreActivity) {
            val dia = NavigationMenuBottomSheet()
            // It is shown under TAG_DIALOG, the same tag that dismiss uses to find it again.
            DialogShower.show(dia, act as HostActivity2, TAG_DIALOG)
        }

        /**
         * Hides the action panel of the shown dialog.
         */
        fun dismiss(act: CoreActivity) {
            (act.supportFragmentManager.findFragmentByTag(TAG_DIALOG) as? NavigationMenuBottomSheet)
                    ?.let {
                        // If no fragment has the tag, or the fragment is of another type, the safe
                        // cast gives null and nothing happens.
                        it.panel.hide()
                    }
        }

        /**
         * The ids map to icons one to one. Any other value, such as 2, which no constant uses,
         * falls through to the empty icon.
         */
        fun getIcon(action: Int): Drawable = when (action) {
            GUIDING_ACTION_GOTO_NEAREST_POINT -> {
                IconFactory.create(R.drawable.ic_gc_waypoints).toDrawable()
            }

            GUIDING_ACTION_STATISTICS -> {
                IconFactory.create(R.drawable.ic_track_info).toDrawable()
            }

            // The labelled run block lets the missing-guide case return early with only the plain
            // compute icon at its default size.
            GUIDING_ACTION_RECALCULATE -> run recalc@{
                val bmpCompute = IconFactory.create(R.drawable.ic_invert)
                        .size(Size.IMAGE_SMALL).toBitmap()

                // Unlike onItemClick, this uses a safe cast, so building the icon does not require
                // a TrackGuide.
                val guide = AppContext.getGuidingContent().guide as? TrackGuide
                        ?: return@recalc IconFactory.create(R.drawable.ic_invert).toDrawable()
                val geocacheType = AppContext.getMapActions().getRouting()
                        .getGuideType(guide)
                // The route-type icon is drawn large and tinted with the theme's icon color. The
                // small compute bitmap is then merged onto it at IMAGE16 size over the theme's
                // background color.
                val bmpComputeAction = IconFactory.create(
                        AppContext.getMapActions().getRouting().getTypeIcon(geocacheType))
                        .size(Size.IMAGE_LARGE)
                        .tint(ThemeColors.getIconColor())
                        .toBitmap()

                // merge two icons together
                IconComposer(bmpComputeAction)
                        .apply { setBackground(ThemeColors.getBackgroundColor()) }
                        .merge(bmpCompute, Size.IMAGE16)
                        .asDrawable()
            }

            GUIDING_ACTION_END -> {
                IconFactory.create(R.drawable.ic_guide_off).toDrawable()
            }

            GUIDING_ACTION_ADD_NOGO -> {
                IconFactory.create(R.drawable.ic_add_nogo_place).toDrawable()
            }

            GUIDING_ACTION_ITINERARY -> {
                IconFactory.create(R.drawable.ic_list).toDrawable()
            }

            GUIDING_ACTION_SETTINGS -> {
                IconFactory.create(R.drawable.ic_settings_navigation).toDrawable()
            }

            else -> {
                IconFactory.create(R.drawable.var_empty).toDrawable()
            }
        }

        /**
         * Perform some action and close dialog.
         *
         * @param act calling activity
         * @param callback call back used for performing actions after action was perform
         * @param action identifier of the action
         */
        fun performAction(act: CoreActivity, callback: Callback?, action: Int) {
            // Every action needs an active TrackGuide. Without one, the method only logs and
            // returns before the callback, so callers are not notified.
            val tg = AppContext.getGuidingContent().guide as? TrackGuide
            if (tg == null) {
                Logger.logD("doAction($action), no active TrackGuide instance")
                return
            }

            when {
                // navigate to nearest point
                action == GUIDING_ACTION_GOTO_NEAREST_POINT -> {
                    tg.goToNearestPoint()
                    // The cache manager is updated right after the guide moves to its nearest
                    // point.
                    CacheManager.getInstance().update()
                }

                action == GUIDING_ACTION_STATISTICS -> {
                    AppContext.getMapActions().showTrackDetail(act, tg.track)
                }

                action == GUIDING_ACTION_RECALCULATE -> {
                    // force recalculation
                    tg.router.recalculate(true, SettingsPrefs.getRouteComputing().getMode())
                }

                action == GUIDING_ACTION_END -> {
                    // Guiding is stopped through the guiding content itself, not through tg.
                    AppContext.getGuidingContent().stop()
                }

                action == GUIDING_ACTION_ADD_NOGO -> {
                    // go to add new NOGO items
                    FeatureAccess.getInstance().execute("navigate_to_add_nogo", act) {
                        val source = CacheManager.getInstance()
                        // The map controller is prepared at the cache manager's current position
                        // and then started with that same source.
                        MapController.getInstance()
                                .prepare(MapPosition(source.getPosition()))
                                .start(source)

                        // The map is opened only when the route profile stored in the settings is
                        // not enabled.
                        if (!AppContext.getMapActions().getRouting()
                                        .getProfile(SettingsPrefs.getRouteProfile().getValue()).isEnabled()) {
                            MapController.getInstance().open(act)
                        }
                    }
                }

                action == GUIDING_ACTION_ITINERARY -> {
                    // The track is read from the guiding content's trackGuide, not from tg.
                    NavigationItineraryDialog.show(act, AppContext.getGuidingContent().trackGuide.track)
                }

                action == GUIDING_ACTION_SETTINGS -> {
                    SettingsLauncher.open(act, 50)
                }
            }

            // call for an callback as action is done
            callback?.onCompleted()
        }

        /**
         * Tag used for showing and finding this dialog.
         */
        private const val TAG_DIALOG = "DIALOG_TAG_NAVIGATION_MENU"

        // identifiers of the guiding actions
        private const val GUIDING_ACTION_RECALCULATE = 0
        /**
         * The ids are stored in ButtonDef.time and compared by value, so each one must stay
         * unique. No action uses 2.
         */
        private const val GUIDING_ACTION_ITINERARY = 1
        private const val GUIDING_ACTION_END = 3
        private const val GUIDING_ACTION_STATISTICS = 4
        private const val GUIDING_ACTION_GOTO_NEAREST_POINT = 5
        private const val GUIDING_ACTION_ADD_NOGO = 6
        private const val GUIDING_ACTION_SETTINGS = 7
    }
}
