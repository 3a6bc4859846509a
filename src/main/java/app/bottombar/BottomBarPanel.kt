/*
 * Drives the bottom bar of the map screen, a frame (barBase) that holds a menu strip with a
 * Compose menu button and a strip of function buttons. panelMode selects hidden, small, cut or
 * full layout. show and hide pick the mode, ask for insets again and call refreshContent, which
 * dispatches to one refresh path. Each visible path sets backgrounds and visibility and then
 * rebuilds the function buttons through finishRefresh. The bar views are lateinit, so initialize
 * must run before any refresh, state or geometry call. Visibility is saved to and restored from a
 * Bundle, and adjustVisibleArea removes the bar's area from the map's visible geometry.
 */
package app.bottombar

import app.persistent3.setContent
import app.activity2.BaseActivity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import ui.animation.TransitionStyle as ViewEffect
import md.ButtonSize as ButtonDimens
import com.dradenia.android.library.androidCore.ui.containers.ButtonsBar
import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.settings.Prefs
import common.BarBackgroundDrawer
import common.ValueFactory
import ui.overlay.CalloutDrawable
import app.remote.SettingsActionHandler
import app.event.PrefChangeEvent as PrefChangedEvent
import app.actions7.ItemLayer
import app.actions7.MenuType
import app.actions7.MenuItemKind
import app.actions7.ActionRegistry2
import org.locationtech.jts.operation.valid.IsValidOp
import app.about2.ComposableDispatcher
import java.util.Collections
import kotlin.math.abs
import listeners.LayoutChangeListener
import app.prefs.AppPrefs
import com.dradenia.android.library.androidCore.settings.values.PrefList
import mapview.MapScreen
import weltatra.android.locus.R
import org.greenrobot.eventbus.ThreadMode
import panels.MapPanel
import tools.ToolConfig
import app.panels.PanelPosition as PanelLocation
import tools.ToolVisibility
import app.context.ResourceUtils as ResUtils
import app.coroutines7.CompositeLambda
import theme.AppColors
import theme.IconStyler
import theme.IconTint
import app.ui4.ViewHelper
import uitools.UiUtils
import app.views.ViewUtils as ViewExt
import views.trackVisibility

class BottomBarPanel(map: MainActivityMap) : MapPanel(map) {

    lateinit var barBase: FrameLayout
    lateinit var barMenu: ButtonsBar
    lateinit var barFunctions: ButtonsBar
    /**
     * Read by the insets listener to choose the bottom padding, and reset on every show or hide.
     */
    @JvmField
    var panelMode: PanelVisibility = PanelVisibility.VISIBLE_FULL
    /**
     * The value is read as ButtonDimens. Its width sizes the menu button, each function button and
     * the fit test in getFullMode.
     */
    val scaleState = lazy(ValueFactory(21))

    override fun initialize() {
        // barBase is looked up first because both button strips are found inside it.
        barBase = activity.findViewById<FrameLayout>(R.id.bottom_buttons_bar)!!
        barBase.trackVisibility(BarContentLambda(this, 1))

        barMenu = barBase.findViewById<ButtonsBar>(R.id.bottom_buttons_bar_menu)!!
        barMenu.setContentColor(AppColors.barContent)
        barMenu.trackVisibility(ComposableDispatcher(this, 15))

        barFunctions = barBase.findViewById<ButtonsBar>(R.id.bottom_button_bar_functions)!!
        barFunctions.setContentColor(AppColors.barContent)
        barFunctions.trackVisibility(ComposableDispatcher(this, 16))

        // The Compose menu button is marked not to consume window insets, and its content is
        // BarContentLambda in its themed mode.
        val mainMenu = ComposeView(activity).apply {
            setTag(R.id.consume_window_insets_tag, false)

            setContent(app.persistent3.ComposableLambdaFactory.instance(BarContentLambda(this@BottomBarPanel, 2), true, -289871666))
        }

        // The width is toolbar_button_min_width and the height is -1, the platform's MATCH_PARENT.
        val params = LinearLayout.LayoutParams(
            ResUtils.getDimenPixels(R.dimen.toolbar_button_min_width),
            -1
        )
        mainMenu.setPadding(0, 0, 0, 0)
        barMenu.addView(mainMenu, params)

        // The Compose view is registered under key 0 among the menu strip's button views.
        barMenu.buttonViews.put(0L, mainMenu)

        MapScreen.getMapContainer(activity).addOnLayoutChangeListener(LayoutChangeListener(this, 3))
    }

    /**
     * Only the menu strip gets a drawn background. barBase is made VISIBLE (0) while the function
     * strip is made GONE (8).
     */
    private fun refreshSmall(e: ViewEffect?) {
        barBase.setBackground(null)

        barMenu.setBackground(CalloutDrawable(BarBackgroundDrawer(this, 24)))

        ViewExt.setVisibilityAnimated(barBase, 0, e)

        ViewExt.setVisibilityAnimated(barFunctions, 8, e)

        finishRefresh()
    }

    /**
     * The root insets may be null when the view is not attached. The whole barBase gets a single
     * background built from them.
     */
    private fun refreshCut(e: ViewEffect?) {
        val rect = androidx.core.view.ViewCompat.getRootWindowInsets(barBase)

        barBase.setBackground(CalloutDrawable(CompositeLambda(14, this, rect)))

        barMenu.setBackground(null)

        barFunctions.setBackground(null)

        ViewExt.setVisibilityAnimated(barBase, 0, e)

        ViewExt.setVisibilityAnimated(barFunctions, 0, e)

        finishRefresh()
    }

    /**
     * move is true when more than one primary function is set, or when a scale bar exists but is
     * hidden, or when the position pref is BOTTOM and the scale bar is not expanded. For example,
     * one primary function with the scale bar visible and expanded gives false.
     */
    private fun refreshFull(e: ViewEffect?) {
        val j = Prefs.getFunctionsPanel().primaryCount
        val scaleBar = activity.featureManager.getFeature(ScaleBarPanel::class.java) as ScaleBarPanel?
        val pref = PanelLocation.valueOf((AppPrefs.webSearchInMenu.value as PrefList).get() as String)
        val move = j > 1 || (scaleBar != null && !scaleBar.isVisible()) ||
                (pref === PanelLocation.BOTTOM && scaleBar != null && !scaleBar.isExpanded())

        barBase.setBackground(null)

        barMenu.setBackground(CalloutDrawable(BarBackgroundDrawer(this, 25)))

        barFunctions.setBackground(CalloutDrawable(SettingsActionHandler(this, move)))

        ViewExt.setVisibilityAnimated(barBase, 0, e)

        ViewExt.setVisibilityAnimated(barFunctions, 0, e)

        finishRefresh()
    }

    // rebuilds the function buttons shown in the bottom bar
    private fun finishRefresh() {
        // Old buttons are cleared on every call, so in modes that are not fullSize the strip is
        // left empty.
        barFunctions.clear()

        if (panelMode.fullSize) {
            val buttonsBar = barFunctions
            val dimens = scaleState.value as ButtonDimens
            val functionLocation = ItemLayer.ABOVE_MEDIA
            // isLayoutMirrored is the negation of the defaultLayout pref, so the items are
            // reversed exactly when defaultLayout is true.
            val reversed = !isLayoutMirrored()
            val numOfActions = Prefs.getFunctionsPanel().primaryCount
            val functions = Prefs.getFunctionsPanel().getPanels()
            // Only the first primary items are taken: a count of 5 with 3 panels gives 3. Copying
            // to a new list means the reverse below does not touch the pref's own list.
            val items = functions.subList(0, Math.min(numOfActions, functions.size)).toMutableList()
            if (reversed) {
                Collections.reverse(items)
            }
            for (item in items) {
                val iconRes: Int? = R.drawable.var_empty_48
                val type = item.getType()
                val id = item.actionId
                val button: ImageButton
                // Toggle items need a checkable button, which is built by hand and given the bar's
                // click handlers and its content color. Other kinds use addIconButton.
                if (type == MenuItemKind.TOGGLE) {
                    button = UiUtils.createView(
                        buttonsBar.context,
                        ImageButtonCheckable::class.java
                    ) as ImageButtonCheckable
                    button.setOnClickListener(buttonsBar.onButtonClick)
                    button.setOnLongClickListener(buttonsBar.onButtonLongClick)
                    val styler = IconStyler()
                    styler.iconRes = -1
                    styler.iconRes = iconRes ?: R.drawable.var_empty
                    styler.tint = IconTint.DEFAULT
                    styler.color = buttonsBar.getContentColor()
                    styler.applyTo(button)
                    buttonsBar.attachButton(id, button, dimens)
                } else {
                    button = buttonsBar.addIconButton(id, iconRes, dimens)
                }
                item.attachView(
                    buttonsBar.context as BaseActivity,
                    button,
                    MenuType.FUNCTIONS_PANEL,
                    functionLocation
                )
            }
            // Actions are enabled only after every button has its view attached.
            ActionRegistry2.enableAllActions()
        }
    }

    override fun restoreState(savedInstanceState: Bundle) {
        // A missing key counts as visible, so a fresh bundle leads to show.
        if (savedInstanceState.getBoolean("MA_PANEL_BOTTOM_VISIBILITY", true)) {
            show(null)
        } else {
            hide(null)
        }
    }

    override fun saveState(outState: Bundle) {
        outState.putBoolean("MA_PANEL_BOTTOM_VISIBILITY", panelMode.fullSize)
    }

    override fun refresh() {
        refreshContent(null)
    }

    override fun hide(effect: ViewEffect?) {
        // When the AUTO_HIDE pref is set, hiding shrinks the bar to VISIBLE_SMALL. Otherwise the
        // bar is fully hidden.
        panelMode = if (ToolVisibility.valueOf(AppPrefs.navigationFeatureMode.get() as String)
                === ToolVisibility.AUTO_HIDE
        ) PanelVisibility.VISIBLE_SMALL else PanelVisibility.HIDDEN

        // New insets are requested so the insets listener recomputes the bottom padding for the
        // new mode before content is refreshed.
        barBase.requestApplyInsets()

        refreshContent(effect)

        activity.featureManager.updateFeatures()
    }

    override fun show(effect: ViewEffect?) {
        panelMode = getFullMode()

        barBase.requestApplyInsets()

        refreshContent(effect)

        activity.featureManager.updateFeatures()
    }

    fun refreshContent(effect: ViewEffect?) {
        val category = LogCategory.CORE
        if (category.minLevel.priority <= 3) {
            val logger: ILogger = Logger.instance ?: LoggerDefault
            logger.debug(
                Logger.tag(category, null),
                "refreshContent($effect), panelMode: $panelMode",
                null
            )
        }
        // Dispatch follows the enum's ordinal order: 0 hides barBase, and 1 to 3 are the small,
        // cut and full paths. Reordering PanelVisibility would change which path runs.
        when (panelMode.ordinal) {
            0 -> {
                ViewExt.setVisibilityAnimated(barBase, 8, effect)
            }

            1 -> {
                refreshSmall(effect)
            }

            2 -> {
                refreshCut(effect)
            }

            3 -> {
                refreshFull(effect)
            }

            else -> {
                app.layout.compose.ErrorReporter.noWhenBranchMatched()
            }
        }
    }

    fun getFullMode(): PanelVisibility {
        val fullMode = PanelVisibility.VISIBLE_FULL

        // The edge view is the zoom button container only when the nearbySearchSource pref is not
        // HIDDEN and that container is visible. Otherwise the center-rotate container is used.
        var edgeView: View? =
            activity.findViewById<View>(R.id.view_group_container_zoom_buttons)
        if (ToolVisibility.valueOf(AppPrefs.nearbySearchSource.get() as String)
            !== ToolVisibility.HIDDEN
        ) {
            if (!ViewExt.isVisible(edgeView!!)) {
                edgeView = null
            }
        } else {
            edgeView = null
        }

        val tmp: View = edgeView
            ?: activity.findViewById<View>(R.id.view_group_container_center_rotate)!!

        // A visible edge view that is not yet laid out has no usable position, so full mode is
        // returned without measuring.
        if (ViewExt.isVisible(tmp) && !tmp.isLaidOut) {
            val category = LogCategory.CORE
            if (category.minLevel.priority <= 3) {
                val logger: ILogger = Logger.instance ?: LoggerDefault
                logger.debug(
                    Logger.tag(category, null),
                    "getFullMode(), not yet ready edgeView $tmp",
                    null
                )
            }
            return fullMode
        }

        // edgeX is the free space from the bar's leading side to the edge view. In a mirrored
        // layout it is measured from the right.
        val edgeX: Int = if (isLayoutMirrored()) barBase.width - tmp.right else tmp.left
        val insets = androidx.core.view.ViewCompat.getRootWindowInsets(tmp)
        val buttonsOffset = if (insets != null) with(ViewHelper) { insets.getRightInset(*ViewHelper.insetTypes) } else 0
        // If the buttons plus the right inset do not fit before the edge view, the bar stays full.
        // For example, 4 buttons of 120 px with no inset need 480 px: with edgeX 400 the result is
        // VISIBLE_FULL, and with edgeX 600 it is VISIBLE_FULL_CUT.
        if (Prefs.getFunctionsPanel().primaryCount * (scaleState.value as ButtonDimens).width +
            buttonsOffset > edgeX
        ) return fullMode

        return PanelVisibility.VISIBLE_FULL_CUT
    }

    /**
     * This is the height limit used by adjustVisibleArea to treat a leftover part as a flat strip.
     */
    val edgePadding = ResUtils.getDimenPixels(R.dimen.component_padding_3q4)

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PrefChangedEvent) {
        val pref = event.pref
        if (pref === Prefs.getFunctionsPanel()) {
            show(ViewEffect.ALPHA)
            return
        }
        if (pref == AppPrefs.zoomButtonsSize.value && panelMode.fullSize) {
            UiUtils.postDelayed(250L, PanelAction(this, 3))
        }
    }

    override fun createAnchor(): ToolConfig {
        return ToolButtonConfig(3)
    }

    /**
     * Only the fullSize modes count as visible, so VISIBLE_SMALL counts as not visible.
     */
    override fun isVisible(): Boolean {
        return panelMode.fullSize
    }

    override fun getViews(): Array<View> {
        return arrayOf<View>(barBase)
    }

    /**
     * The bar's area, grown by a quarter padding, is subtracted from j. If getViewArea returns
     * null, j passes through unchanged.
     */
    override fun adjustVisibleArea(j: org.locationtech.jts.geom.Geometry): org.locationtech.jts.geom.Geometry {
        val j4 =
            getViewArea(barBase)?.let {
                org.locationtech.jts.operation.buffer.BufferOp.bufferOp(
                    it,
                    ResUtils.getDimenPixels(R.dimen.component_padding_quarter).toDouble()
                )
            }?.let {
                j.difference(it)
            } ?: j
        val i1 = j4.getNumGeometries()

        // the last part that is flat enough to be cut away from the area
        var j5: org.locationtech.jts.geom.Geometry? = null
        // Of the valid parts whose height is at most edgePadding, only the last one found is
        // removed. With edgePadding 12, a part spanning y 1000 to 1010 has height 10 and
        // qualifies.
        for (i2 in 0 until i1) {
            val j6 = j4.getGeometryN(i2)
            // Only parts accepted by IsValidOp with non-empty coordinates are tested.
            val coordinates = if (IsValidOp(j6).isValid()) j6.getCoordinates() else null
            if (!coordinates.isNullOrEmpty()) {
                val b2 = j6.getCoordinates().maxBy { it.y }.y
                val b3 = j6.getCoordinates().minBy { it.y }.y
                if (abs(b2 - b3).toInt() <= edgePadding) {
                    j5 = j6
                }
            }
        }

        if (j5 != null) {
            return j4.difference(j5)
        }
        return j4
    }

    companion object {

        @JvmStatic
        fun isLayoutMirrored(): Boolean {
            return !(AppPrefs.defaultLayout().get() as Boolean)
        }
    }
}
