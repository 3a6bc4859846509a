/*
 * Holds the map manager's display settings and starting path as mutable state flows. These are
 * seeded from preferences unless the launching intent lists item types to pick. Collectors
 * launched in init write each flow back to its preference or to stored JSON, but only outside pick
 * mode. Property initializers run top to bottom, so pickTypes and the preferences must stay above
 * the flows that read them.
 */
package app.mapmanager

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.config.ConfigFactory
import app.context.ResourceUtils
import app.dialog.EventViewModel
import app.form.UiStateHolder
import app.history.parseHistoryNode
import parser.JsonParser
import app.locus.background.PaidStorage
import app.locus.intents.IntentApiHelper
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import json.JsonWriterConfig
import json.JsonObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import ui.path.PathItem
import com.dradenia.locus.api.v2.server.data.AStoreData
import app.form.showLoading

class MapManagerViewModel(intent: Intent) : EventViewModel() {

    val displayStyle = PrefInteger("KEY_I_MMA_DISPLAY_STYLE", 0)

    val typeOnline =
        PrefBoolean("KEY_B_MMA_TYPE_ONLINE", ResourceUtils.getBooleanRes(R.bool.param_maps_support_online_maps, true))

    val typeLocal = PrefBoolean("KEY_B_MMA_TYPE_LOCAL", true)

    val typeWs = PrefBoolean("KEY_B_MMA_TYPE_WS", true)

    val logger = UiStateHolder()


    private val lastPathKey = "KEY_S_MM_STRUCTURE_LAST_PATH"

    /**
     * The value is null when the extra is absent, and an empty array also counts as having no pick
     * types.
     */
    private val pickTypes = intent.getLongArrayExtra("EXTRA_L_PICK_SUB_ITEM_FROM_TYPES")

    /**
     * Pick mode always starts in structure style (1) instead of the saved style.
     */
    val displayStyleFlow = hasPickTypes().let {
        if (it) 1 else displayStyle.value
    }.let {
        MutableStateFlow(it)
    }

    // map types: 1 = online, 5 = local, 4 = web services
    val onlineFlow = MutableStateFlow(isTypeEnabled(1L))

    val localFlow = MutableStateFlow(isTypeEnabled(5L))

    val wsFlow = MutableStateFlow(isTypeEnabled(4L))

    val historyFlow = MutableStateFlow(ArrayList<AStoreData>())


    // last browsed path is restored only when not picking items of given types
    val initialItem = PaidStorage.sec.getPref("", lastPathKey)
        .let {
            // An empty stored string or pick mode skips restoring the path and falls through to
            // createDefaultItem.
            if (it.isEmpty() || hasPickTypes()) null else it
        }?.let {
            (JsonParser.parse(-8193, it) ?: JsonObject()).let { json ->
                PathItem(
                    ConfigFactory.getString(json, "id", ""),
                    ConfigFactory.getString(json, "title", ""),
                    ArrayList<PathItem>().also { history ->
                        ConfigFactory.getList(json, "history")?.forEach {
                            // Each history entry must be a JSON object, or the cast throws.
                            history.add((it as JsonObject).parseHistoryNode())
                        }
                    },
                    ConfigFactory.getBoolean(json, "isRoot", false)
                )
            }
        } ?: createDefaultItem()

    val initialItemFlow = MutableStateFlow(initialItem)

    init {

        // A state flow's collector first receives the current value, so the starting value is
        // saved at once. Later values are saved only when they differ from the previous one.
        viewModelScope.launch { displayStyleFlow.collect { if (!hasPickTypes()) displayStyle.setValue(it) } }

        viewModelScope.launch { onlineFlow.collect { if (!hasPickTypes()) typeOnline.setValue(it) } }

        viewModelScope.launch { localFlow.collect { if (!hasPickTypes()) typeLocal.setValue(it) } }

        viewModelScope.launch { wsFlow.collect { if (!hasPickTypes()) typeWs.setValue(it) } }

        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
        }

        viewModelScope.launch {
            initialItemFlow.collect {
                if (!hasPickTypes()) {
                    // The path item is converted with IntentApiHelper.historyToJson before it is
                    // stored under lastPathKey.
                    PaidStorage.sec.putPref(
                        JsonObject.toJsonString(IntentApiHelper.historyToJson(it), JsonWriterConfig.DEFAULT),
                        lastPathKey
                    )
                }
            }
        }

        logger.showLoading(message = "T:Preparing maps")
        Thread {}
        logger.setSuccess("")
    }

    fun createDefaultItem(): PathItem {

        // A type-specific root is chosen only when exactly one type is requested. For example,
        // pickTypes [5] gives "local", while [1, 4] or no array gives the generic "root".
        return pickTypes?.let {
            it.size
        }?.let {
            if (it == 1) {
                pickTypes?.get(0)
            } else null
        }.let {
            when (it) {
                1L -> PathItem("online", "", ArrayList<PathItem>(), true)
                5L -> PathItem("local", "", ArrayList<PathItem>(), true)
                4L -> PathItem("ws", "", ArrayList<PathItem>(), true)
                else -> PathItem(
                    "root",
                    "",
                    ArrayList<PathItem>(),
                    true
                )
            }
        }

    }

    fun hasPickTypes(): Boolean {
        return pickTypes?.isNotEmpty() == true
    }

    /**
     * In pick mode a type is enabled only if it is listed, so pickTypes [1, 4] enables online and
     * web services but not local. Otherwise the matching preference decides, and any other type is
     * enabled.
     */
    fun isTypeEnabled(type: Long): Boolean {
        if (hasPickTypes()) {
            return pickTypes!!.contains(type)
        }
        var result = true
        if (type == 1L) {
            result = typeOnline.value
        }
        if (type == 5L) {
            result = typeLocal.value
        }
        if (type == 4L) {
            result = typeWs.value
        }
        return result
    }


}
