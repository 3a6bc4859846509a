/*
 * Holds the functions panel setup: an ordered list of action IDs, how many of them form the
 * primary part, and a flag that sizes the primary part to the screen. Loading starts from
 * device-dependent defaults and then applies stored JSON, falling back to an older key. Saving
 * writes the flag, the count and the JSON. The companion computes how many buttons fit and clamps
 * a count into that range. The dialog fragment shows the actions in a drag-and-drop list split by
 * headers. It rebuilds that list on matching PrefEvents while started, and writes a reordered list
 * back into actionIds.
 */
package com.dradenia.locus.settings.dialogs

import actionitems.ActionItemFactory
import actions.Action
import actions.ActionsManager
import actionsjson.PanelActionsJson
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.view.ViewCompat
import com.dradenia.android.library.core.gui.views.FloatingActionMenu
import com.dradenia.android.library.core.settings.values.PrefCustom
import device.ApiLevels
import dialogbuilder.PrefDialog
import dialogbuilder.PrefDialogBuilder
import dragdrop.ListActions
import events.PrefEvent
import app.graphics.IconBuilder
import icons.IconSize
import app.graphics.IconFactory as PrefIcons
import app.graphics.ThemeColors
import insets.getInsetSize
import items.ItemFactory
import listtools.BaseAdapterSimple
import listtools.DuplicateItem
import listtools.FunctionsRecyclerBuilder
import listtools.ItemsAdapter
import logging.Logger
import logging.LogWriter
import weltatra.android.locus.R
import net.minidev.json.JSONArray
import net.minidev.json.JSONObject
import net.minidev.json.JSONValue
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import panels.PanelDefaults
import prefs.PrefFragmentBase
import androidx.fragment.app.FragmentActivity
import primitives.LongArrayList
import settingsstore.PreferenceSection
import app.ads.appendImage as appendGraphic
import app.ads.appendStyledText as appendStyled
import state.ValueState
import app.toast.MessageType as NotificationType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.ui4.AnalyticsParams as ScreenInfo
import app.context.AppContextHolder as CurrentActivityHolder
import weltatra.android.locus.core.utils.DisplayUtils as DensityUtils
import app.context.ResourceUtils
import java.util.ArrayList

class PrefFunctionsPanel : PrefCustom(
        R.string.set_functions_panel,
        R.string.set_functions_panel_desc,
        "KEY_DIA_FUNCTIONS_PANEL",
        Unit,
        null) {

    /**
     * The keys are read from string resources once, when the companion is initialized.
     */
    companion object {
        @JvmField
        val panelContentKey: String = ResourceUtils.getStringRes(R.string.KEY_S_FUNCTIONS_PANEL_CONTENT)
        @JvmField
        val topCountKey: String = ResourceUtils.getStringRes(R.string.KEY_I_FUNCTIONS_PANEL_TOP_COUNT)
        @JvmField
        val fillAutoKey: String = ResourceUtils.getStringRes(R.string.KEY_B_FUNCTIONS_PANEL_FILL_AUTO)

        /**
         * Call if need to read top count (call valid only for current device)
         */
        @JvmStatic
        fun getMaxButtonCount(): Int {

            // get values
            val totalWidth = DensityUtils.screenWidth - ResourceUtils.getDimenPixels(R.dimen.function_panel_primary_offset)
            // With no current activity or no root insets, the inset counts as 0.
            val insetPx = CurrentActivityHolder.currentActivity?.window?.decorView?.let {
                ViewCompat.getRootWindowInsets(it)?.getInsetSize(128)
            } ?: 0
            val toolbarMinWidth = ResourceUtils.getDimenPixels(R.dimen.toolbar_button_min_width)

            // calculate
            return (totalWidth - insetPx) / toolbarMinWidth
        }

        /**
         * Call to check if set count is valid for this device
         * @param silent if true, no toast is shown
         */
        @JvmStatic
        fun clampButtonCount(value: Int, silent: Boolean): Int {
            // Values below the resource minimum become that minimum, and values above
            // getMaxButtonCount become that maximum. Each adjustment shows a short warning toast
            // unless silent is set. Example: minimum 2 and value 1 return 2.
            return if (value < ResourceUtils.getIntRes(R.integer.function_panel_primary_num_min)) {
                val count = ResourceUtils.getIntRes(R.integer.function_panel_primary_num_min)
                if (!silent) {
                    val text: String = ResourceUtils.getStringFormat(arrayOf(count), R.string.function_panel_min_buttons_is_X)
                    val toast = ToastBuilder(NotificationType.WARNING, ToastDuration.SHORT)
                    toast.text = text
                    toast.show(0L)
                }
                count
            } else if (value > getMaxButtonCount()) {
                val count = getMaxButtonCount()
                if (!silent) {
                    val text: String = ResourceUtils.getStringFormat(arrayOf(count), R.string.function_panel_max_buttons_is_X)
                    val toast = ToastBuilder(NotificationType.WARNING, ToastDuration.SHORT)
                    toast.text = text
                    toast.show(0L)
                }
                count
            } else value
        }
    }

    /** Ordered list of all actions stored in panel. */
    val actionIds = SnapshotStateList<Long>()

    /**
     * Number of leading actions shown in the primary part; buildItems can lower it to the number
     * of actions.
     */
    var primaryCount = 0

    /**
     * When true, getPrimaryButtonCount ignores primaryCount and uses the screen maximum.
     */
    var fillAuto = false

    init {
        // load stored values
        initialize(PreferenceSection.prim)
    }

    /**
     * The order matters: the flag, then the count, then the default actions sized by that count,
     * then loadPanels2 applies stored content on top.
     */
    override fun loadSettings(settings: PreferenceSection) {
        fillAuto = settings.getValue(fillAuto, fillAutoKey)

        // set initial number of primary buttons
        var defaultPrimaryCount = ResourceUtils.getIntRes(R.integer.DEFAULT_I_FUNCTIONS_PANEL_TOP_COUNT)
        // A negative resource default means the count depends on the device: 5 on large devices, 3
        // when the screen size is at least 2, otherwise 2.
        if (defaultPrimaryCount < 0) {
            defaultPrimaryCount = when {
                ApiLevels.isLargeDevice() -> 5
                DensityUtils.getScreenSize() >= 2 -> 3
                else -> 2
            }
        }
        primaryCount = settings.getValue(defaultPrimaryCount, topCountKey)

        // fill action IDs with default panel content
        actionIds.clear()
        CurrentActivityHolder.getInstance().getComponents().getPanelDefaults() as PanelDefaults
        val actions = LongArrayList()
        actions.add(10013L)
        actions.add(10006L)
        actions.add(10023L)
        // Takes at most primaryCount of the three default IDs; an ID with no action falls back to
        // 10024. Example: primaryCount 2 adds 10013 and 10006 only.
        for (i in 0 until minOf(primaryCount, actions.size)) {
            val action = ActionsManager.getAction(actions.get(i))
                    ?: ActionsManager.getAction(10024L)
            actionIds.add(action!!.functionId)
        }

        loadPanels2(settings)
    }

    /**
     * The flag and the count are written before the JSON step, so a failure in that step is only
     * logged and they are still saved.
     */
    override fun saveSettings(settings: PreferenceSection) {
        settings.putValue(fillAuto, fillAutoKey)
        settings.putValue(primaryCount, topCountKey)

        try {
            val jsonObject = JSONObject().apply {
                put("functionsPanel", PanelActionsJson.toJson(getPanelActions()))
            }
            settings.putValue(JSONObject.toJSONString(jsonObject, JSONValue.COMPRESSION), panelContentKey)
        } catch (e: Exception) {
            val logger = Logger.DEFAULT
            // Logging happens only when the default logger level ordinal is at most 5.
            if (logger.level.ordinal <= 5) {
                LogWriter.log(e, logger.tag, "savePanels($settings)")
            }
        }
    }

    /**
     * Move given action to the end of the panel.
     */
    fun addAction(action: Action) {
        // Removing before adding moves an existing ID to the end instead of duplicating it.
        actionIds.remove(action.functionId)
        actionIds.add(action.functionId)
        // Passes the change on through setValueWithDefaults after the list is updated.
        setValueWithDefaults(Unit, true, true)
    }

    fun getPanelActions(): ArrayList<Action> {
        return ActionsManager.getActions(actionIds.toList())
    }

    /**
     * Number of buttons in the primary panel.
     */
    fun getPrimaryButtonCount(): Int {
        if (fillAuto) {
            return getMaxButtonCount()
        }
        // The stored count is capped by the number of actions and then clamped silently. Example:
        // primaryCount 5 with 3 actions gives 3, which is then held between the minimum and the
        // screen maximum.
        return clampButtonCount(minOf(primaryCount, actionIds.size), true)
    }

    /**
     * The current key wins when it exists, otherwise the older key is read. Empty content leaves
     * actionIds as they are, and parse or cast errors are logged, not rethrown.
     */
    fun loadPanels2(settings: PreferenceSection) {
        // read current content, or the older one
        val content: String = if (settings.isContainingKey(panelContentKey)) {
            settings.getValue("", panelContentKey)
        } else {
            settings.getValue("", "KEY_S_MAIN_ACTIVITY_PANELS_CONTENT2")
        }
        if (content.isNotEmpty()) {
            try {
                val json = JSONValue.parse(content) as JSONObject
                PanelActionsJson.fillFromJson(actionIds, json["functionsPanel"] as JSONArray)
            } catch (e: Exception) {
                val logger = Logger.DEFAULT
                if (logger.level.ordinal <= 5) {
                    LogWriter.log(e, logger.tag, "loadPanels($settings)")
                }
            }
        }
    }

    /**
     * Example: 7 actions with primaryCount 3 read "3 ▢ | 4 ▢". Two actions read "2 ▢ | 0 ▢",
     * because the whole list fits in the primary part.
     */
    override fun getSummary(): CharSequence {
        // get number of all items
        val itemCount = actionIds.size

        // prepare icons for primary and secondary
        val primaryIcon = PrefIcons.create(R.drawable.ic_panel_mac_primary).apply {
            color = ThemeColors.SECONDARY
            size = IconSize.SUMMARY
        }.build()
        val secondaryIcon = PrefIcons.create(R.drawable.ic_panel_mac_secondary).apply {
            color = ThemeColors.SECONDARY
            size = IconSize.SUMMARY
        }.build()

        // fill text body
        return SpannableStringBuilder().apply {
            if (itemCount > primaryCount){
                append("$primaryCount ").appendGraphic(primaryIcon)
                appendStyled(" | ", color = ThemeColors.SECONDARY)
                append("${itemCount - primaryCount} ").appendGraphic(secondaryIcon)
            } else {
                append("$itemCount ").appendGraphic(primaryIcon)
                appendStyled(" | ", color = ThemeColors.SECONDARY)
                append("0 ").appendGraphic(secondaryIcon)
            }
        }
    }

    override fun createDialog(activity: FragmentActivity): PrefFragmentBase<PrefFunctionsPanel> = PrefFragment()

    class PrefFragment : PrefFragmentBase<PrefFunctionsPanel>() {

        // Assigned by the FunctionsRecyclerBuilder callback; refreshItems needs it, so
        // refreshItems must not run before createView.
        lateinit var adapter: ItemsAdapter
        val items = ArrayList<DuplicateItem>()
        // The edit-mode flag, false at first. When true, buildItems lists the actions without
        // headers or markers.
        val modeState by lazy { ValueState(this, false) }

        override fun createView(savedInstanceState: Bundle?, customSetting: PrefCustom): PrefDialog {
            // remember custom preference
            val preference = customSetting as PrefFunctionsPanel

            items.addAll(buildItems())

            val recyclerView = FunctionsRecyclerBuilder(requireContext()) { adapter = it }.build()

            // setup drag listener
            ListActions.setupDragDrop(recyclerView, recyclerView.adapter as BaseAdapterSimple,
                    FunctionsItemListener(this@PrefFragment, preference))

            // inflate data
            val frameLayout = FrameLayout(requireContext()).apply {
                addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }

            // create dialog
            val builder = PrefDialogBuilder(requireContext(), true).apply {
                // The header shows FunctionsPanelMenu, which gets this fragment and the
                // preference.
                headerContent = { FunctionsPanelMenu(this@PrefFragment, preference) }
                resultCallback = { }
                addView(frameLayout)
            }

            val dialog = builder.build(builder.buttons)

            // setup FAB menu
            FloatingActionMenu(frameLayout.context).apply {
                // set layout params
                frameLayout.addView(this, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.BOTTOM or Gravity.RIGHT
                })

                setMainImage(R.drawable.ic_add)

                // add a FAB menu
                addMenuItem(0, R.drawable.ic_add, ResourceUtils.getStringRes(R.string.add_function_to_panel))
                addMenuItem(1, R.drawable.ic_add, ResourceUtils.getStringRes(R.string.add_link_program))
                // The third menu entry is added only when isPanelSet returns false.
                if (!this@PrefFragment.preference.isPanelSet()) {
                    addMenuItem(2, R.drawable.ic_add, ResourceUtils.getStringRes(R.string.function_panel_set_current))
                }
                setOnClickListener { }
            }

            return dialog
        }

        // Registering only between onStart and onStop means PrefEvents reach onEvent only while
        // the fragment is started.
        override fun onStart() {
            super.onStart()
            EventBus.getDefault().register(this)
        }

        override fun onStop() {
            super.onStop()
            EventBus.getDefault().unregister(this)
        }

        // In normal mode a primary header comes first. The secondary header goes before the action
        // at index primaryCount, or at the end if no action has that index. Example: 5 actions
        // with primaryCount 2 give header, a0, a1, header, a2, a3, a4.
        fun buildItems(): ArrayList<DuplicateItem> {
            fun isEdit(): Boolean = modeState.value

            val items = ArrayList<DuplicateItem>()
            val actions = preference.getPanelActions()
            if (actions.isNotEmpty()) {
                if (isEdit()) {
                    actions.forEach {
                        items.add(ActionItemFactory.createItem(it))
                    }
                } else {
                    var addedSecondaryHeader = false
                    val primaryCount: Int = preference.primaryCount
                    actions.forEachIndexed { index, action ->
                        if (items.size == 0) items.add(ItemFactory.createHeader(R.string.main_activity_panel_primary))
                        if (index == primaryCount) {
                            items.add(ItemFactory.createHeader(R.string.right_panel))
                            addedSecondaryHeader = true
                        }
                        items.add(ActionItemFactory.createItem(action))
                    }
                    if (addedSecondaryHeader.not()) items.add(ItemFactory.createHeader(R.string.right_panel))

                    var primaryItems = 0
                    var itemIndex = 0
                    // itemIndex counts only action rows, so headers do not move the primary and
                    // secondary border.
                    items.forEach {
                        if (!it.isHeader()) {
                            // add icon marker, primary / secondary
                            it.extra = SpannableStringBuilder().apply {
                                val iconRes = if (itemIndex < primaryCount) {
                                    primaryItems++
                                    R.drawable.ic_panel_mac_primary
                                } else {
                                    R.drawable.ic_panel_mac_secondary
                                }
                                val icon = IconBuilder().apply {
                                    resId = iconRes
                                    size = IconSize.LIST_ITEM
                                }.build()

                                appendGraphic(icon)
                            }

                            itemIndex++
                        }
                    }

                    // Writes back the number of rows marked primary, which is min(primaryCount,
                    // actions). Example: primaryCount 7 with 3 actions becomes 3.
                    preference.primaryCount = primaryItems
                }
            }

            return items
        }

        // Flags the dialog as needing to save, rebuilds the shared items list in place and tells
        // the adapter to redraw everything.
        fun refreshItems() {
            needSaveChanges = true
            items.clear()
            items.addAll(buildItems())
            adapter.notifyDataSetChanged()
        }

        override fun getState(): ScreenInfo {
            return ScreenInfo("Set functions panels", "PrefFunctionsPanel.PrefFragment", null)
        }

        // Headers are dropped and each remaining row's data must be an Action. The row order
        // becomes the panel order; header positions do not change primaryCount here.
        fun applyItemOrder(items: ArrayList<DuplicateItem>) {
            val actionIds = items.filter { !it.isHeader() }
                .map { (it.data as Action).functionId }

            val panel = preference
            panel.actionIds.clear()
            panel.actionIds.addAll(actionIds)
            panel.setValueWithDefaults(Unit, true, true)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: PrefEvent) {
            // refreshItems runs only when PrefEvent.handle matches the event against 12449.
            PrefEvent.handle(event, 12449) { refreshItems() }
        }
    }
}
