/*
 * Keeps a side panel of buttons for the function-panel items that do not fit in the primary slots.
 * setupViews must run first, because it binds viewMain and viewActions, which every other member
 * reads. show rebuilds the buttons on each call, hides the panel when there are none, and sets its
 * gravity from the stored position. A change to the functions-panel preference re-runs show. After
 * each rebuild and each layout change of viewMain, the container's background and bottom margin
 * are recomputed.
 */
package app.bottombar

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import app.actions7.ActionItem
import app.actions7.ActionRegistry2
import app.actions7.ItemLayer
import app.actions7.MenuItemKind
import app.actions7.MenuType
import app.actions7.cancelAnimations
import app.activity2.DispatchTouchListener
import app.base2.MainActivityBase
import app.context.AppContextHolder
import app.context.ResourceUtils.getDimenPixels as resGetDimenPixels
import ui.overlay.CalloutDrawable
import app.event.PrefChangeEvent as PreferenceChangedEvent
import org.locationtech.jts.geom.Geometry
import app.geometry.union
import app.graphics.ThemeColors
import svg.render.ViewBounds
import app.panels.PanelBase
import tools.ToolConfig
import app.panels.PanelPosition
import app.prefs.AppPrefs
import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.settings.ui2.PanelActionHandler2
import app.ui4.ViewUtils
import app.locus.intents.IntentApiHelper.Companion.setBottomMargin as setBottomMarginIfChanged
import views.trackVisibility
import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.SettingsKeys
import main.menu.MainMenuSettings
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.animation.TransitionStyle

class MainRightPanel(activity: MainActivityBase) : PanelBase(activity) {

    // MAIN CONTAINER
    lateinit var viewMain: LinearLayout

    // ACTIONS CONTAINER
    lateinit var viewActions: LinearLayout

    override fun createBehavior(): ToolConfig {
        return ToolButtonConfig(4)
    }

    /**
     * Only viewMain is returned, because viewActions is found inside it and so shows and hides
     * along with it.
     */
    override fun getViews(): Array<View> {
        return arrayOf(viewMain)
    }

    /**
     * This is true once rebuildActionButtons has added at least one button for a hidden item.
     */
    override fun hasContent(): Boolean {
        return viewActions.childCount != 0
    }

    /**
     * While the panel is visible, the measured area of the buttons is merged into the given
     * bounds. When the panel is hidden, or measureBounds yields null, the input comes back
     * unchanged.
     */
    override fun adjustBounds(bounds: Geometry): Geometry {
        if (isPanelVisible) {
            viewActions.measureBounds()?.let { buttons ->
                return bounds.union(buttons)
            }
        }
        return bounds
    }

    override fun setupViews() {
        // main container
        viewMain = activity.findViewById<LinearLayout>(R.id.ma_right)!!
        // Both views report visibility changes to onVisibilityChanged. Every layout pass of
        // viewMain recomputes the background, because that choice compares the two heights.
        viewMain.trackVisibility(::onVisibilityChanged)
        viewMain.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateBackgroundAndPadding()
        }
        viewMain.findViewById<ScrollView>(R.id.ma_right_inner_scroll)!!.setOnTouchListener(
            DispatchTouchListener(this, 6)
        )

        // actions
        viewActions = viewMain.findViewById<LinearLayout>(R.id.ma_right_container)!!
        viewActions.trackVisibility(::onVisibilityChanged)
        rebuildActionButtons()
    }

    /**
     * Rebuild all buttons related to this feature.
     */
    fun rebuildActionButtons() {
        // extract used actions
        val buttons = MainMenuSettings.panelIds
        val viewsContainer = this.viewActions
        val layers = ItemLayer.ABOVE_MEDIA

        // remove all current views from the container
        for (i in viewsContainer.childCount - 1 downTo 0) {
            // The loop walks from the last index down to 0, so removing a child does not shift the
            // indices still to be visited.
            val child = viewsContainer.getChildAt(i)
            val container = child.parent as? ViewGroup
            // A child with no ViewGroup parent is only logged, at priority 6, and stays in place.
            // Any other child has its animations cancelled, is removed, and triggers a layout
            // request.
            if (container == null) {
                val category = LogCategory.DEFAULT
                if (category.minLevel.priority <= 6) {
                    val logger: ILogger = Logger.logger ?: LoggerDefault
                    logger.e(
                        Logger.createTag(category, null),
                        "removeViewFromParent($child), container not exists",
                        null
                    )
                }
            } else {
                child.cancelAnimations(0L)
                container.removeView(child)
                container.requestLayout()
            }
        }

        // go through all buttons that are not visible in the functions panel itself
        val count = Prefs.getFunctionsPanel().primaryCount
        val items = Prefs.getFunctionsPanel().getPanels()
        // Items past the first primaryCount belong to this panel. For example, 7 items with
        // primaryCount 5 give items 5 and 6, while 5 or fewer items give an empty list.
        val hiddenItems: List<ActionItem> = if (items.size <= count) {
            ArrayList()
        } else {
            items.subList(count, items.size).toMutableList()
        }
        hiddenItems.forEach { item ->
            // spawn view for item
            val mainActivity = AppContextHolder._fallbackActivity!!
            // TOGGLE items get a checkable image button, and every other kind gets a plain
            // ImageButton.
            val view = when (item.type) {
                MenuItemKind.TOGGLE -> ViewUtils.createView(mainActivity, ImageButtonCheckable::class.java)!!
                else -> ViewUtils.createView(mainActivity, ImageButton::class.java)!!
            }
            item.attachView(mainActivity, view, MenuType.FUNCTIONS_PANEL, layers)

            // add view into container
            val size = ViewBounds()
            val params = ViewGroup.LayoutParams((size.left * 1.0f).toInt(), (size.top * 1.0f).toInt())
            viewsContainer.addView(view, params)
        }

        // enable actions
        ActionRegistry2.enableAllActions()

        updateBackgroundAndPadding()
    }

    /**
     * Update background and bottom margin of the actions container.
     */
    fun updateBackgroundAndPadding() {
        // When the buttons are at least as tall as viewMain, a flat theme background is set and
        // the method returns without touching the margin.
        if (viewActions.height >= viewMain.height) {
            viewActions.setBackgroundColor(ThemeColors.background)
            return
        }
        val panel = activity.featureManager.getFeature(BottomBarPanel::class.java)
        // If there is no BottomBarPanel feature, the mode is treated as VISIBLE_FULL for the
        // callout drawable.
        val bottomPanelMode = panel?.panelMode ?: PanelVisibility.VISIBLE_FULL
        val buttonCount = Prefs.getFunctionsPanel().primaryCount
        viewActions.background = CalloutDrawable(PanelActionHandler2(this, bottomPanelMode, buttonCount, 8))
        // The margin is component_padding_3q4 only when the stored position is BOTTOM and
        // primaryCount is 0. Every other case, such as CENTER, gives 0.
        val actionsMargin = if (resolveStoredPosition() == PanelPosition.BOTTOM && buttonCount == 0) {
            resGetDimenPixels(R.dimen.component_padding_3q4)
        } else {
            0
        }
        setBottomMarginIfChanged(actionsMargin, viewActions)
    }

    override fun restoreState(savedInstanceState: Bundle) {
        // A bundle without the key counts as VISIBLE and shows the panel. Any other stored
        // visibility hides it. Neither call animates.
        if (savedInstanceState.getInt("MA_PANEL_RIGHT_VISIBILITY", View.VISIBLE) == View.VISIBLE) {
            show(null)
        } else {
            hide(null)
        }
    }

    override fun saveState(outState: Bundle) {
        outState.putInt("MA_PANEL_RIGHT_VISIBILITY", viewMain.visibility)
    }

    override fun show(visibilityAnimation: TransitionStyle?) {
        // make sure, that buttons are rebuilt according to last changes
        rebuildActionButtons()

        // no button is visible, so do not shown panel
        if (viewActions.childCount == 0) {
            // When the rebuild produced no buttons, the panel is hidden instead of shown.
            hide(null)
            return
        }

        // panel visibility will be changed, so now adjust layout of the panel
        when (resolveStoredPosition()) {
            // Only BOTTOM and CENTER set gravity here. resolveStoredPosition turns unknown strings
            // into BOTTOM.
            PanelPosition.BOTTOM -> {
                viewMain.gravity = Gravity.BOTTOM
            }
            PanelPosition.CENTER -> {
                viewMain.gravity = Gravity.CENTER
            }
        }
        super.show(visibilityAnimation)
    }

    /**
     * EventBus calls this on the main thread. Only an event whose pref is the same instance (===)
     * as the functions-panel preference calls show, which rebuilds the buttons with an alpha
     * transition.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreferenceChangedEvent) {
        if (event.pref === Prefs.getFunctionsPanel()) {
            show(TransitionStyle.ALPHA)
        }
    }

    companion object {

        /**
         * Read the stored panel position, falling back to [PanelPosition.BOTTOM] for unknown values.
         */
        fun resolveStoredPosition(): PanelPosition {
            // Both casts throw ClassCastException if the preference holds another type.
            val value = (AppPrefs.webSearchInMenu.value as PrefList).currentValue as String
            val defaultPosition = PanelPosition.BOTTOM
            val name = value.trim()
            // Matching trims whitespace and ignores case, so " center " resolves to CENTER. When
            // nothing matches, a warning is logged at priority 5 and BOTTOM is returned.
            val position = PanelPosition.values().firstOrNull { it.name.equals(name, true) }
            if (position == null) {
                val category = LogCategory.DEFAULT
                if (category.minLevel.priority <= 5) {
                    val logger: ILogger = Logger.logger ?: LoggerDefault
                    logger.w(
                        Logger.createTag(category, null),
                        "valueOfEnum<${PanelPosition::class.simpleName}>(\"$value\"), " +
                                "unable to find item, returning default: $defaultPosition",
                        null
                    )
                }
                return defaultPosition
            }
            return position
        }
    }
}
