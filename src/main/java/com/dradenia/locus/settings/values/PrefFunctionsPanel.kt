package com.dradenia.locus.settings.values

import app.actions7.ActionItem
import app.actions7.ActionRegistry2 as ActionResolver
import app.dispatch6.ActivityContext
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.core.view.ViewCompat
import app.locus.background.PaidStorage
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logW
import app.context.AppContextHolder
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.context.ScreenCategory
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.event.OnTaskResult
import app.graphics.IconBuilder
import graphics.IconStyle
import app.graphics.ThemeColors
import ids.IdList
import listeners.AddMenuClickListener
import listing.ItemsAdapter
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.listing.ModeListAdapter as RecyclerAdapter
import app.functions.toPointItem
import main.menu.MainMenuSettings
import weltatra.android.locus.R
import net.minidev.json.JSONArray
import net.minidev.json.JSONObject
import net.minidev.json.JSONValue
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.dispatch3.PrefDialogFragment
import recycler.RecyclerAdapterHelper
import app.ui6.AnnotatedText
import app.ui6.RichTextComponents
import app.runtime.AppBase
import separators.createSeparator
import app.settings.ui2.ClearOnDismissListener
import settings.PanelFragmentCallback
import app.settings.ui2.PanelStatusRenderer
import app.ads.appendImage as appendImageWithDefaults
import state.ShowAllStateProvider
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import toolbar.DialogToolbarContent
import app.ui4.AnalyticsParams
import ui.InsetsUtils

/**
 * Specify functionality panels.
 */
class PrefFunctionsPanel : PrefCustom(
    R.string.set_functions_panel,
    R.string.set_functions_panel_desc,
    "KEY_DIA_FUNCTIONS_PANEL",
    Unit,
    null
) {

    companion object {
        /** Preference key which stores all panel items. */
        @JvmField
        val panelContentKey = ResourceUtils.getStringRes(R.string.KEY_S_FUNCTIONS_PANEL_CONTENT)

        /** Preference key which tells how many panel items are displayed on top as icons. */
        @JvmField
        val topCountKey = ResourceUtils.getStringRes(R.string.KEY_I_FUNCTIONS_PANEL_TOP_COUNT)

        /** Preference key which tells whether the main panel buttons are filled automatically. */
        @JvmField
        val fillAutoKey = ResourceUtils.getStringRes(R.string.KEY_B_FUNCTIONS_PANEL_FILL_AUTO)

        /**
         * Return maximum number of icons that can be displayed as primary items in the functions panel.
         */
        @JvmStatic
        fun getMaxPrimaryButtons(): Int {
            // Calculate optimal icon count depending on available space.
            val width = DisplayUtils.screenWidth -
                    ResourceUtils.getDimenPixels(R.dimen.function_panel_primary_offset) -
                    (AppContextHolder.currentActivity?.window?.decorView
                        ?.let { ViewCompat.getRootWindowInsets(it) }
                        ?.let { InsetsUtils.getInset(it, 128) } ?: 0)
            // Integer division floors. For example, with a 1080 px screen, a 120 px offset, no
            // inset and a 96 px button, (1080 - 120) / 96 = 10. The inset counts as 0 when no
            // activity is current, and a width below one button gives 0.
            val size = ResourceUtils.getDimenPixels(R.dimen.toolbar_button_min_width)
            return width / size
        }

        /**
         * Limit given number to internal limits - minimum and maximum number of buttons that can
         * be displayed. Unless silent, display a toast explaining that the value was changed.
         */
        @JvmStatic
        fun clampPrimaryCount(count: Int, silent: Boolean): Int {
            // Check minimum value.
            if (count < ResourceUtils.getIntRes(R.integer.function_panel_primary_num_min)) {
                val countToUse = ResourceUtils.getIntRes(R.integer.function_panel_primary_num_min)
                if (!silent) {
                    val message = ResourceUtils.getStringFormat(
                        arrayOf<Any>(countToUse),
                        R.string.function_panel_min_buttons_is_X
                    )
                    val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                    toast.text = message
                    toast.show(0L)
                }

                return countToUse
            }

            // Check maximum value.
            var result = count
            // The maximum is checked only once the minimum has passed. So when the screen fits
            // fewer buttons than the minimum, the result ends up below the minimum.
            if (result > getMaxPrimaryButtons()) {
                result = getMaxPrimaryButtons()
                if (!silent) {
                    val message = ResourceUtils.getStringFormat(
                        arrayOf<Any>(result),
                        R.string.function_panel_max_buttons_is_X
                    )
                    val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                    toast.text = message
                    toast.show(0L)
                }
            }

            return result
        }
    }

    /**
     * Return the number of items displayed as primary.
     */
    val primaryCount: Int
        get() {
            // With fillAuto set, topCount and the item count are ignored and no clamping is done.
            // Otherwise topCount is first capped at the item count and then clamped silently. For
            // example, topCount 5 with 3 items gives 3, and the minimum can raise that above the
            // item count again.
            if (fillAuto) {
                // The maximum number of buttons is always used.
                return getMaxPrimaryButtons()
            }

            // The user has specified exact number of how many buttons are displayed.
            return clampPrimaryCount(topCount.coerceAtMost(panelItems.size), true)
        }

    /**
     * Preference that contains list of main actions the user selected.
     */
    @JvmField
    val panelItems = SnapshotStateList<Long>()

    /**
     * Number of items that will be used as top buttons, meaning always displayed in the Functions
     * Panel.
     */
    @JvmField
    var topCount = 0

    /**
     * Preference specifying whether the number of main buttons shall be calculated automatically
     * depending on available screen width.
     */
    var fillAuto = false

    // At instance creation attach to preference storage
    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun createDialog(activity: ActivityContext): PrefDialogFragment<PrefFunctionsPanel> {
        return PrefFragment()
    }

    override fun loadSettings(p: PaidStorage) {
        // The current field value is the fallback, so a missing key leaves fillAuto unchanged.
        fillAuto = p.getPref(fillAuto, fillAutoKey)
        // A negative resource default means the default is chosen by device: tablet first, then
        // screen category.
        topCount = p.getPref(
            ResourceUtils.getIntRes(R.integer.DEFAULT_I_FUNCTIONS_PANEL_TOP_COUNT).takeIf { it >= 0 }
                ?: if (ResourceUtils.getBooleanRes(R.bool.isTablet, true)) {
                    // Use default of 5 icons.
                    5
                } else if (DisplayUtils.getScreenCategory() >= ScreenCategory.LARGE) {
                    3 // Use default of 3 icons.
                } else {
                    2 // Use default of 2 icons.
                },
            topCountKey
        )

        // read panel items - use ActionId only
        panelItems.clear()
        // (the first commit read the app's action configuration here and dropped it: the defaults are fixed)
        // These are fixed default actions, so at most three are taken whatever topCount is.
        val list = IdList().apply {
            add(10013L)
            add(10006L)
            add(10023L)
        }

        // Use requested number of actions.
        for (i in 0 until topCount.coerceAtMost(list.size)) {
            // A missing action falls back to action 10024, and if that one is missing too the !!
            // throws. Defaults are filled first; loadPanels2 then applies the stored content to
            // the same list.
            val item = (ActionResolver.getAction(list[i]) ?: ActionResolver.getAction(10024L))!!
            panelItems.add(item.actionId)
        }

        // load stored panel content
        loadPanels2(p)
    }

    override fun saveSettings(p: PaidStorage) {
        p.putPref(fillAuto, fillAutoKey)
        p.putPref(topCount, topCountKey)
        // fillAuto and topCount are already written when this fails, so a failed panel write is
        // only logged.
        try {
            p.putPref(
                JSONObject().apply {
                    // Stored under "functionsPanel", the same key loadPanels2 reads back.
                    put("functionsPanel", MainMenuSettings.writePanels(getPanels()))
                }.toJSONString(),
                panelContentKey
            )
        } catch (e: Exception) {
            Logger.w(e) { "savePanels($p)" }
        }
    }

    /**
     * For consistency, use this method to move available functions to the main Function Panel.
     * The primary buttons are defined by their index so in the case that user selects a secondary
     * action to be primary one, it should be moved to the list of top actions.
     */
    fun moveToTop(action: ActionItem) {
        val id = action.actionId

        // remove old one and add a new one at the end
        panelItems.remove(id)
        // The id is re-added at the end, so it appears only once. It becomes primary only if its
        // new index is below topCount.
        panelItems.add(action.actionId)
        setValueWithDefaults(Unit, true, true)
    }

    /**
     * Return actions of the current panel items.
     */
    fun getPanels(): ArrayList<ActionItem> {
        return ActionResolver.getActions(panelItems.toLongArray())
    }

    /**
     * Load functions panel from storage.
     *
     * @param p storage to use for loading
     */
    fun loadPanels2(p: PaidStorage) {
        // use special processing - try to find new panel, otherwise old one
        val startupStr = if (p.contains(panelContentKey)) {
            // The legacy key is read only when the new key is absent altogether. An empty string
            // stored under the new key does not fall back.
            p.getPref("", panelContentKey)
        } else {
            p.getPref("", "KEY_S_MAIN_ACTIVITY_PANELS_CONTENT2")
        }

        // Empty content leaves panelItems unchanged.
        if (startupStr.isNotEmpty()) {
            // A parse error, a non-object root, or a missing or non-array "functionsPanel" entry
            // throws before readPanelIds runs. The error is only logged and panelItems stays
            // unchanged.
            try {
                // load json string
                val jMainMenu = JSONValue.parse(startupStr) as JSONObject
                MainMenuSettings.readPanelIds(
                    panelItems,
                    jMainMenu["functionsPanel"] as JSONArray
                )
            } catch (e: Exception) {
                Logger.w(e) { "loadPanels($p)" }
            }
        }
    }

    override fun defaultSummary(): AnnotatedText {
        val total = panelItems.size
        // Same split as buildItems: 7 items with topCount 3 give 3 primary and 4 more, while 2
        // items give 2 and 0.
        val primary = if (total > topCount) topCount else total
        val more = if (total > topCount) total - topCount else 0

        // Color of the primary items.
        val primaryColor = Color(ThemeColors.FOREGROUND)

        // Render as annotated string.
        return RichTextComponents.buildRichText(PanelStatusRenderer(primary, primaryColor, more))
    }

    /**
     * Fragment for screen functions panel.
     */
    class PrefFragment : PrefDialogFragment<PrefFunctionsPanel>() {
        val panelItemList = arrayListOf<ListItemParams>()

        lateinit var adapter: RecyclerAdapter

        val showAllLazy = lazy(ShowAllStateProvider(this, 28))

        override fun onStart() {
            super.onStart()
            // Registered only while started, so task results arriving while stopped never reach
            // onEvent.
            EventBus.getDefault().register(this)
        }

        override fun onStop() {
            super.onStop()
            EventBus.getDefault().unregister(this)
        }

        override fun buildDialog(savedInstanceState: Bundle?, pref: PrefCustom): AppDialog {
            val tempPref = pref as PrefFunctionsPanel
            panelItemList.addAll(buildItems())

            val listBuilder = ListBuilder(requireContext(), PanelFragmentCallback(this, 1))
            val listView = listBuilder.createRecyclerView()

            // Dragging.
            RecyclerAdapterHelper.attachDragHelper(
                listView,
                listView.adapter as ItemsAdapter,
                DragToMoveCallback(this, tempPref)
            )

            // Create main layout.
            val contentLayout = FrameLayout(requireContext()).apply {
                addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }

            val builder = DialogBuilder(requireContext(), true)

            // Content.
            builder.content = composableLambdaInstance(1015797410, true, DialogToolbarContent(7, this, tempPref))

            builder.onDismissListener = ClearOnDismissListener()

            // Create dialog.
            builder.setContentView(contentLayout)
            val dialog = builder.create(builder.dialogSize)

            // Menu for additional items.
            val addMenu = FloatingActionMenu(contentLayout.context)
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The FrameLayout stacks the menu over the list at the bottom right.
            params.gravity = Gravity.BOTTOM or Gravity.RIGHT
            contentLayout.addView(addMenu, params)

            // Build buttons.
            addMenu.setMainImage(R.drawable.ic_add)
            addMenu.addMenuItem(0, R.drawable.ic_add, ResourceUtils.getStringRes(R.string.add_function_to_panel))
            addMenu.addMenuItem(1, R.drawable.ic_add, ResourceUtils.getStringRes(R.string.add_link_program))
            if (!requireFactory().isPrimary) {
                addMenu.addMenuItem(2, R.drawable.ic_add, ResourceUtils.getStringRes(R.string.function_panel_set_current))
            }
            addMenu.setOnClickListener(AddMenuClickListener(this, 28))

            return dialog
        }

        /**
         * Create items for the top dialog section.
         */
        fun buildItems(): ArrayList<ListItemParams> {
            val itemList = arrayListOf<ListItemParams>()
            val panelItems = requireFactory().getPanels()
            // An empty panel shows no separators at all.
            if (panelItems.isEmpty()) {
                return itemList
            }

            // Show-all mode adds no separators or icons and leaves topCount untouched.
            if (showAllLazy.value.value) {
                // Just display all actions.
                for (action in panelItems) {
                    itemList += action.toPointItem()
                }

                return itemList
            }

            // Separate primary and secondary items.
            val limit = requireFactory().topCount
            var primaries = 0
            var insertedSeparator = false
            for (i in panelItems.indices) {
                // True only on the first pass, so the primary header always comes first. With
                // limit 0 the secondary separator follows it directly.
                if (itemList.isEmpty()) {
                    // First primary item.
                    itemList += ListItemParams.createSeparator(R.string.main_activity_panel_primary)
                }

                if (i == limit) {
                    // Primary items end.
                    itemList += ListItemParams.createSeparator(R.string.right_panel)
                    insertedSeparator = true
                }

                itemList += panelItems[i].toPointItem()
            }

            // Add a header just for the separator if the list of secondary items is empty.
            if (!insertedSeparator) {
                // Reached when limit is at least the item count, so both headers are always
                // present.
                itemList += ListItemParams.createSeparator(R.string.right_panel)
            }

            // Count primary items.
            var tempTop = 0
            itemList.forEach {
                if (it.isSeparator()) {
                    return@forEach
                }

                val builder = SpannableStringBuilder()
                // Separators are skipped, so tempTop counts actions only and the first limit
                // actions get the primary icon.
                val resId = if (tempTop < limit) {
                    primaries++
                    R.drawable.ic_panel_mac_primary
                } else {
                    R.drawable.ic_panel_mac_secondary
                }

                val icon = IconBuilder()
                icon.imageRes = resId
                icon.style = IconStyle.INLINE
                builder.appendImageWithDefaults(icon.build(), alphaAdjust = 0)
                it.titleIcon = builder

                // Adjust top count - it might misalign.
                tempTop++
            }
            // topCount is rewritten to the primaries actually shown, min(limit, action count). For
            // example, limit 5 with 3 actions stores 3.
            requireFactory().topCount = primaries

            return itemList
        }

        /**
         * Refresh items from settings.
         */
        fun refreshItems() {
            // Items are rebuilt from the preference rather than from the displayed list, so
            // buildItems may also lower topCount here.
            needSave = true
            panelItemList.clear()
            panelItemList.addAll(buildItems())
            adapter.notifyDataSetChanged()
        }

        /**
         * Propagate changes to the preference.
         */
        fun saveSelection(panelItemList: ArrayList<ListItemParams>) {
            val tempActions = ArrayList<Long>()
            for (item in panelItemList) {
                if (item.isSeparator()) {
                    continue
                }
                // Every non-separator item must carry an ActionItem payload, otherwise this cast
                // throws.
                tempActions.add((item.payload as ActionItem).actionId)
            }

            // Only the action order is replaced and topCount is not changed here, so primary
            // status follows list position.
            requireFactory().let {
                it.panelItems.clear()
                it.panelItems.addAll(tempActions)
                it.setValueWithDefaults(Unit, true, true)
            }
        }

        override fun getState(): AnalyticsParams {
            return AnalyticsParams("Set functions panels", "PrefFunctionsPanel.PrefFragment", null, null)
        }

        /**
         * Called by the event bus on the main thread, and only between onStart and onStop.
         */
        @Suppress("unused")
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: OnTaskResult) {
            OnTaskResult.handleResultWithRequestCode(event, 12449, PanelFragmentCallback(this, 0))
        }
    }
}
