/*
 * Keeps the main menu panel as a shared, static list of action IDs and a list of hidden IDs, both
 * loaded from the KEY_S_MAIN_MENU_CONTENT preference. The companion's init block parses the stored
 * JSON, removes duplicate panel IDs and pads the panel to MAX_ITEM_COUNT with default actions.
 * saveToSettings2 writes both lists back through writePanels. readPanelIds reads the same format:
 * "simple" entries carry an id, and "intent" entries carry a package and a class.
 */
package main.menu

import app.actions7.ActionItem
import app.actions7.ActionRegistry2
import app.actions7.CustomAppActions
import app.actions7.MenuItemKind
import app.collections.LongList as LongIdList
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.convert.LooseValueParser
import app.locus.background.PaidStorage
import app.config.ConfigFactory as JsonHelpers
import app.runtime.AppBase
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import parser.JsonParser
import json.JsonWriterConfig
import json.JsonArray
import json.JsonObject
import weltatra.android.locus.R

/**
 * Class used for storage of main menu item IDs and methods
 * to read/write IDs from/to settings.
 *
 */
class MainMenuSettings private constructor() {
    companion object {
        // list of all panel items
        @JvmField
        val panelIds = mutableListOf<Long>()

        // list of all "hidden" items for panel click
        private val hiddenIds = LongIdList(null)

        /**
         * The companion's init block runs once, on first use of the companion, so panelIds is
         * already loaded and padded before any caller reads it.
         */
        init {
            val defaultLogger = LoggerDefault.a

            // load stored content
            val content = PaidStorage.prim.getPref("", "KEY_S_MAIN_MENU_CONTENT")
            // An empty preference skips parsing, leaving panelIds empty so the padding below fills
            // every slot.
            if (content.length != 0) {
                try {
                    val root = JsonParser.parse(content) as JsonObject
                    // When customization is off, stored panel content is ignored and panelIds is
                    // filled only with defaults.
                    if (ResourceUtils.getBooleanRes(R.bool.main_menu_allow_customization, true)) {
                        // A missing or non-array "mainMenu" makes this cast throw. The catch below
                        // logs it, and hidden IDs are then not read.
                        readPanelIds(panelIds, JsonHelpers.getArray(root, "mainMenu") as JsonArray)
                    }
                    // hiddenIds is emptied before refilling, so the stored list replaces any
                    // earlier content.
                    hiddenIds.size = 0
                    val hidden = JsonHelpers.getArray(root, "hidden")!!
                    for (i in 0 until hidden.size) {
                        // Values that cannot be parsed are stored as 0 rather than skipped.
                        hiddenIds.add(LooseValueParser.parseLongOrZero(hidden[i]))
                    }
                } catch (e: Exception) {
                    val category = LogCategory.f
                    if (category.b.a <= 5) {
                        (Logger.a ?: defaultLogger).c(Logger.a(category, null), "loadFromSettings()", e)
                    }
                }
            }

            // remove duplicated actions
            for (i in panelIds.size - 1 downTo 0) {
                // Walking from the end lets removeAt shift only entries already visited, and keeps
                // the first occurrence. For example, [A, B, A] becomes [A, B]: at index 2, A
                // counts 2 and is removed.
                val actionId = panelIds[i]
                if (panelIds.count { it == actionId } > 1) {
                    val category = LogCategory.f
                    if (category.b.a <= 3) {
                        (Logger.a ?: defaultLogger).b(Logger.a(category, null),
                            "validatePanels(), duplicate action $actionId detected", null)
                    }
                    panelIds.removeAt(i)
                }
            }

            (AppContextHolder.app as AppBase).getSettings2()
            // These default IDs are used by slot position, not from the start of the list.
            val profileItems = arrayOf(
                10006L, 10025L,
                10024L, 10029L,
                10008L, 10003L,
                10002L
            )

            // fill panel IDs
            val labeledIds = LongIdList(null)
            for (id in profileItems) {
                labeledIds.add(id)
            }
            // Padding runs from the current size up to 16, and slot i takes labeledIds[i]. For
            // example, with 3 stored items, slots 3–6 get the last four defaults and slots 7–15
            // get 10065. Lists already at 16 or more are left untouched.
            for (i in panelIds.size until MAX_ITEM_COUNT) {
                if (i < labeledIds.size) {
                    // An unregistered default falls back to 10065; if that is also missing, the !!
                    // throws inside init.
                    val action = ActionRegistry2.getAction(labeledIds[i])
                        ?: ActionRegistry2.getAction(10065L)!!
                    panelIds.add(action.actionId)
                } else {
                    val action = ActionRegistry2.getAction(10065L)
                        ?: ActionRegistry2.getAction(10065L)!!
                    panelIds.add(action.actionId)
                }
            }
        }

        /**
         * Read menu items into a mutable list.
         *
         * @param items List of action IDs on given panel
         * @param array array with menu items descriptions
         */
        fun readPanelIds(
            items: MutableList<Long>, array: JsonArray
        ) {
            // The target list is cleared first, so the result replaces its content instead of
            // adding to it.
            items.clear()
            val count = array.size
            for (i in 0 until count) {
                val item = array.get(i) as JsonObject
                val menuType = JsonHelpers.getStringOr(item, "type", "")
                var action: ActionItem? = null
                if (menuType == "simple") {
                    var id = JsonHelpers.getLong(item, "id", 0)
                    // IDs 10058 and 10059 are mapped to 10025 before lookup.
                    if (id == 10058L || id == 10059L) {
                        id = 10025L
                    }
                    action = ActionRegistry2.getAction(id)
                } else if (menuType == "intent") {
                    val packageName = JsonHelpers.getStringOr(item, "package", "")
                    val className = JsonHelpers.getStringOr(item, "class", "")
                    val id = CustomAppActions.getCustomAppActionId(packageName, className)
                    // Only a positive custom action ID is looked up; otherwise the entry is
                    // skipped.
                    if (id > 0) {
                        action = ActionRegistry2.getAction(id)
                    }
                }

                // add if needed
                if (action != null) {
                    items.add(action.actionId)
                }
            }
        }

        /**
         * Store given panel.
         *
         * @param items list of items on given panel
         * @return array with attached items
         */
        fun writePanels(items: MutableList<ActionItem>): JsonArray {
            val array = JsonArray()
            for (item in items) {
                // This local shadows the items parameter and holds the item's kind.
                val items = item.type
                val aso = JsonObject()
                // SIMPLE and TOGGLE are both stored as "simple". Any other kind is added as an
                // empty object, which readPanelIds skips.
                if (items == MenuItemKind.SIMPLE || items == MenuItemKind.TOGGLE) {
                    aso.put("type", "simple")
                    aso.put("id", item.actionId)
                } else if (items == MenuItemKind.INTENT) {
                    aso.put("type", "intent")
                    // If buildIntent or its component is null, the !! throws, and saveToSettings2
                    // catches it, so nothing is saved.
                    aso.put("package", item.buildIntent()!!.component!!.packageName)
                    aso.put("class", item.buildIntent()!!.component!!.className)
                }
                array.add(aso)
            }
            return array
        }

        /**
         * Write set of panels to settings.
         */
        @JvmStatic
        fun saveToSettings2() {
            try {
                // json root object
                val ao = JsonObject()

                // components of panels
                if (ResourceUtils.getBooleanRes(R.bool.main_menu_allow_customization, true)) {
                    // Panel items are stored only while customization is allowed, mirroring the
                    // load path.
                    ao.put("mainMenu", writePanels(ActionRegistry2.getActions(panelIds.toLongArray())))
                }

                // hidden item list
                val ae = JsonArray()
                for (i in 0 until hiddenIds.size) {
                    ae.add(hiddenIds[i])
                }
                ao.put("hidden", ae)

                // write into settings
                val json = JsonObject.toJsonString(ao, JsonWriterConfig.DEFAULT)
                // The whole JSON is built before this single write, so any exception above leaves
                // the stored value unchanged.
                PaidStorage.prim.putPref(json, "KEY_S_MAIN_MENU_CONTENT")
            } catch (e: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "saveToSettings()", e)
                }
            }
        }

        /**
         * This is the padding target for the panel; longer stored lists are not truncated to it.
         */
        private const val MAX_ITEM_COUNT = 16
    }
}
