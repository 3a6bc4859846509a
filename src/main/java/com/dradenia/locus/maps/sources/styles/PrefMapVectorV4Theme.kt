/*
 * Keeps the chosen vector map theme, and each theme's layer and overlay choices, as a preference,
 * and applies a theme by building its definition and running a render task. loadSettings reads the
 * theme id, then that theme's saved overlays, and on the primary instance launches setThemeFromKey
 * on the main dispatcher. setThemeFromKey resolves and prepares the theme, builds a definition
 * through createThemeDefinition, resets per-theme state and runs a ThemeRenderTask.
 * getVisibleLayers stores the style source that getLayerOverlays and getLastLayerId then require,
 * so it must be called before them. All three read savedOverlays, a flat string map that
 * saveSettings writes as "key|value" entries.
 */
package com.dradenia.locus.maps.sources.styles

import app.dispatch6.ActivityContext
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.config.ConfigFactory
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.io.File
import json.JsonObject
import parser.JsonParser
import app.locus.util.LayerStyleSource
import app.locus.lambda.EntryConfigurer
import app.locus.lambda.ItemLabel
import app.locus.lambda.ThemeHolder
import app.locus.lambda.MapThemes
import app.locus.lambda.ThemeVersion
import weltatra.android.locus.R
import app.loader.BaseMapRenderer
import app.loader.labelConfig
import rendertask.ThemeRenderTask
import app.dashboard.io.FileThemeDefinition
import app.dashboard.io.ReadableSource
import app.context.ResourceUtils
import app.ui6.AnnotatedText
import app.ui6.RichTextComponents
import app.dispatch3.PrefDialogFragment
import app.locus.background.PaidStorage
import app.dashboard.DbQueryTask
import kotlin.text.split as splitBy
import app.ui.common.MapsforgeThemeDefinition
import app.themes.ThemeLayersFragment
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import kotlin.Unit

class PrefMapVectorV4Theme : PrefCustom(
    R.string.map_vector_theme_v4, R.string.map_vector_theme_desc,
    key = "KEY_DIA_MAP_VECTOR_V4_THEME", value = Unit, null) {

    /**
     * Definition built by the last successful setThemeFromKey; getVisibleLayers checks whether it
     * is a MapsforgeThemeDefinition.
     */
    var themeDefinition: ReadableSource? = null
    /**
     * Render task created and run for the current definition, kept after it has run.
     */
    var renderTask: ThemeRenderTask? = null
    var layerStyleSource: LayerStyleSource? = null
    /**
     * Key of the selected theme, also used to derive the storage key of its overlay list, so it
     * must be set before loadOverlays runs.
     */
    var themeId = ""

    /**
     * The style menu (layers and overlays) of the theme in use, as the theme dialog offers it
     * after a theme is applied; null while the theme has none or it is not parsed yet.
     */
    val layers: LayerStyleSource?
        get() = layerStyleSource

    /**
     * Per-theme choices keyed by prefixed strings plus theme name and layer id: last layer ids,
     * and overlay states as JSON object text.
     */
    val savedOverlays = hashMapOf<String, String>()

    init {
        PaidStorage.prim.also {
            attachPrefs(it)
        }
    }

    /**
     * Falls back to empty text when the stored id no longer resolves to a theme.
     */
    override fun defaultSummary(): AnnotatedText {
        val config = MapThemes.getTheme2(themeId, false) ?: return AnnotatedText("")

        return RichTextComponents.buildRichText(EntryConfigurer(config, 2))
    }

    override fun createDialog(context: ActivityContext): PrefDialogFragment<*>? {
        // Resets the temporary layers flag before the dialog opens, so each dialog starts from
        // false.
        ThemeLayersFragment.tempLayersPref.setValueWithDefaults(false)
        return ThemeLayersFragment()
    }

    override fun loadSettings(pref: PaidStorage) {
        // Reads the theme id before loadOverlays, because loadOverlays builds its key from
        // themeId.
        themeId = pref.getPref("THEME_V4_HIKE_BIKE", "KEY_S_MAP_VECTOR_MAPSFORGE_V4_THEME")

        loadOverlays(pref)
        if (isPrimary()) {
            // apply the stored theme in the background
            val dispatcher = Dispatchers.Main
            val job = SupervisorJob()
            // A new scope is created on each load, and the theme is applied temporarily, which
            // reloads the overlays for that id.
            CoroutineScope(dispatcher + job).launch(
                block = { applyTheme(this@PrefMapVectorV4Theme, themeId) }
            )
        }
    }

    override fun saveSettings(pref: PaidStorage) {
        pref.putPref(themeId, "KEY_S_MAP_VECTOR_MAPSFORGE_V4_THEME")

        // Sized to the map so the list needs no regrowth while entries are copied.
        val currentOverlays = ArrayList<String>(savedOverlays.size)

        // Each entry is flattened to "key|value", for example key "A" and value "B" give "A|B";
        // loadOverlays splits on "|" and expects exactly two parts.
        savedOverlays.forEach { (key, value) ->
            currentOverlays.add("$key|$value")
        }
        // Must match the key built in loadOverlays; the list is stored per theme by the id's
        // hashCode.
        val keyToList = "KEY_S_MAP_VECTOR_MAPSFORGE_V4_THEME_${themeId.hashCode()}"
        pref.putStringList(keyToList, currentOverlays)
    }

    /**
     * Returns the base layer's keys plus the keys of each overlay whose state is true, or null
     * when the style source is missing, has no layers or theme name, or the last layer id does not
     * resolve. As a side effect it stores the style source for later calls.
     */
    fun getVisibleLayers(layerStyleSource: LayerStyleSource?): HashSet<String>? {
        this.layerStyleSource = layerStyleSource

        val themeDefinitionReadable = themeDefinition

        if (layerStyleSource != null && themeDefinitionReadable != null && themeDefinitionReadable is MapsforgeThemeDefinition) {
            val key = "KEY_S_MF4_LAST_LAYER_ID_${layerStyleSource.themeName}"

            val lastLayerId = themeDefinitionReadable.name
            savedOverlays[key] = lastLayerId
        }
        // Checked after the style source is stored, so a null argument also clears the stored
        // source.
        if (layerStyleSource == null || layerStyleSource.layers.isEmpty() ||
                layerStyleSource.themeName.isNullOrEmpty()
            ) {
            return null
        }
        val lastLayerId = getLastLayerId()

        if (lastLayerId.isEmpty() || layerStyleSource.getLayer(lastLayerId) == null) return null

        // Only String keys are kept, since the layer's keys are filtered by type.
        val visibleLayers = HashSet(layerStyleSource.getLayer(lastLayerId)!!.keys.filterIsInstance<String>())

        val layerOverlays = getLayerOverlays(getLastLayerId())
        layerOverlays.keys.forEach { key ->
            val overlay = layerStyleSource.getLayer(key)
            if (overlay != null) {
                // The key comes from the map's own key set, so this lookup finds a value.
                val isVisible = layerOverlays[key]!!

                if (isVisible) {
                    visibleLayers.addAll(overlay.keys.filterIsInstance<String>())
                }
            }
        }
        return visibleLayers
    }

    /**
     * Starts from each layer item's enabled flag, then overrides with states stored as a JSON
     * object. For example, items a=true and b=false with stored {"b":true} give a=true and b=true.
     */
    fun getLayerOverlays(layerId: String): HashMap<String, Boolean> {
        val layerStyleSource = layerStyleSource!!
        val key = "KEY_L_MF4_LAYER_OVERLAYS_${layerStyleSource.themeName}_$layerId"
        val res = hashMapOf<String, Boolean>()
        val layer = layerStyleSource.getLayer(layerId)
        // A layer id that no longer exists gives an empty map after a warning.
        if (layer == null) {
            val category = LogCategory.DEFAULT
            if (category.minLevel.value <= 5) {
                (Logger.logger ?: LoggerDefault.instance).logWarning(
                    Logger.createTag(category, null), "getStyleMenuEnabledOverlays(), " +
                            "layer '$layerId', no longer exists", null
                )
            }
            return res
        }

        layer.items.forEach { layerItem ->
            res[layerItem.name] = layerItem.enabled
        }

        // A missing entry is parsed as empty text, and a failed parse falls back to an empty
        // object, so only the item defaults remain.
        val list = savedOverlays[key] ?: ""
        val json = JsonParser.parseObject(-8193, list) ?: JsonObject()
        json.keys.filterIsInstance<String>().forEach { itemId ->
            val isVisible = ConfigFactory.getBoolean(json, itemId, true)
            res[itemId] = isVisible
        }
        return res
    }

    /**
     * Requires a stored style source. It returns the saved id only when that id still resolves to
     * a layer, otherwise the source's default layer id, which must then be non-null.
     */
    fun getLastLayerId(): String {
        val layerStyleSource = layerStyleSource!!
        val key = "KEY_S_MF4_LAST_LAYER_ID_${layerStyleSource.themeName}"

        var res = savedOverlays[key] ?: ""
        if (res.isEmpty() || layerStyleSource.getLayer(res) == null) {
            res = layerStyleSource.defaultLayerId!!
        }
        return res
    }

    /**
     * The four built-in ids map to bundled theme folders under the same base path. Any other id is
     * read as a serialized custom-theme record whose item and xmlFileName locate the XML file. Any
     * exception is logged as a warning and gives null.
     */
    fun createThemeDefinition(themeId: String): ReadableSource? {
        val debugCategory = LogCategory.DEFAULT
        if (debugCategory.minLevel.value <= 3) {
            (Logger.logger ?: LoggerDefault.instance).logDebug(
                Logger.createTag(debugCategory, null), "getThemeDefinition($themeId)", null
            )
        }
        return try {
            when (themeId) {
                "THEME_V4_HIKE_BIKE" -> {
                    val mThemeSource =
                        MapsforgeThemeDefinition("themes/mapsforgeV4/base/", "theme", "hike_bike")
                    mThemeSource.adapter = ThemeHolder(this, 2)
                    mThemeSource
                }
                "THEME_V4_SKI" -> {
                    val mThemeSource =
                        MapsforgeThemeDefinition("themes/mapsforgeV4/base/", "theme", "ski")
                    mThemeSource.adapter = ThemeHolder(this, 3)
                    mThemeSource
                }
                "THEME_V4_CAR" -> {
                    val mThemeSource =
                        MapsforgeThemeDefinition("themes/mapsforgeV4/base/", "theme", "car")
                    mThemeSource.adapter = ThemeHolder(this, 0)
                    mThemeSource
                }
                "THEME_V4_CITY" -> {
                    val mThemeSource =
                        MapsforgeThemeDefinition("themes/mapsforgeV4/base/", "theme", "city")
                    mThemeSource.adapter = ThemeHolder(this, 1)
                    mThemeSource
                }
                else -> {
                    val customTheme = ItemLabel(
                        DbQueryTask(
                            themeId,
                            13
                        )
                    )
                    // The file is built from the record's item as the parent path and its
                    // xmlFileName as the child.
                    FileThemeDefinition(File(customTheme.item, customTheme.xmlFileName), ThemeHolder(this, 4))
                }
            }
        } catch (e: Exception) {
            val category = LogCategory.DEFAULT
            if (category.minLevel.value <= 5) {
                (Logger.logger ?: LoggerDefault.instance).logWarning(
                    Logger.createTag(category, null), "getThemeDefinition($themeId)", e
                )
            }
            null
        }
    }

    fun loadOverlays(pref: PaidStorage) {
        // Cleared first so that entries from a previously loaded theme do not carry over; an empty
        // themeId leaves the map empty.
        savedOverlays.clear()

        if (themeId.isNotEmpty()) {
            val keyToList = "KEY_S_MAP_VECTOR_MAPSFORGE_V4_THEME_${themeId.hashCode()}"
            val themeOverlaysString = pref.getStringList(keyToList)
            themeOverlaysString.forEach { overlayString ->
                val pair = overlayString.splitBy("|").takeIf { it.size == 2 }!!
                savedOverlays[pair[0]] = pair[1]
            }
        }
    }

    /**
     * Each lookup or preparation failure logs a warning, shows a warning toast and returns with
     * the current state unchanged; an exception is logged as an error without a toast.
     */
    fun setThemeFromKey(
        themeKey: String,
        isTemporary: Boolean,
        forceLayerReset: Boolean
    ) {
        val logW = { msg: String ->
            val category = LogCategory.DEFAULT
            if (category.minLevel.value <= 5) {
                (Logger.logger ?: LoggerDefault.instance).logWarning(
                    Logger.createTag(category, null),
                    "setTheme($themeKey, $isTemporary, $forceLayerReset), $msg", null
                )
            }
        }

        val toastDuration = ToastDuration.SHORT

        // The toast text is the problem_with_X string formatted with the theme key.
        val showErrorToast = {
            val text = ResourceUtils.getStringFormat(
                arrayOf<Any?>(themeKey), R.string.problem_with_X
            )
            val toast = ToastBuilder(
                MessageType.WARNING,
                toastDuration
            )
            toast.text = text
            toast.show(0L)
        }

        try {
            val theme = MapThemes.getTheme2(themeKey, false)
            if (theme == null) {
                logW("theme not found")
                showErrorToast()
                return
            }

            // The first element of the pair tells whether preparation succeeded; the second, when
            // present, is a prepared file.
            val prepareResult = MapThemes.prepareThemeForUsage2(theme, false)
            if (!prepareResult.first) {
                logW("unable to prepare theme")
                showErrorToast()
                return
            }

            // When preparation produced a file, a serialized record pointing at its absolute path
            // is used instead, so createThemeDefinition takes its custom-theme branch. themeId
            // itself still stores themeKey.
            val themeIdToCreate = if (prepareResult.second != null) {
                ItemLabel(
                    DbQueryTask(
                        themeKey,
                        12
                    )
                ).let {
                    it.item = prepareResult.second!!.absolutePath
                    it.serialize(false)
                }
            } else themeKey

            val newThemeDef = createThemeDefinition(themeIdToCreate)
            if (newThemeDef == null) {
                logW("unable to create theme def")
                showErrorToast()
                return
            }

            // Compared before themeId is overwritten on the next line.
            val isSameTheme = themeId == themeKey

            themeId = themeKey
            // Cleared so that layers of the previous theme are not used; getVisibleLayers stores
            // the new source.
            layerStyleSource = null

            if (isTemporary) {
                // Temporary applies reload the saved overlays for the new themeId from the stored
                // preferences.
                loadOverlays(prefs)
            }

            if (forceLayerReset || !isSameTheme) {
                // The value is reset when a reset is forced or the theme changed; reapplying the
                // same theme keeps it.
                setValueWithDefaults(Unit)
            }

            themeDefinition = newThemeDef

            val task = ThemeRenderTask(
                AndroidGraphicFactory.INSTANCE, BaseMapRenderer.labelConfig, newThemeDef
            )
            // The task runs on the calling thread before it is stored.
            task.run()
            renderTask = task

            val category = LogCategory.DEFAULT
            if (category.minLevel.value <= 3) {
                (Logger.logger ?: LoggerDefault.instance).logDebug(
                    Logger.createTag(category, null), "setTheme(), done", null
                )
            }

            if (isPrimary()) {
                // Only the primary instance triggers a refresh of all V4 layers.
                MapThemes.refreshAllLayers(ThemeVersion.V4)
            }

            notifyListeners(true)
        } catch (e: Exception) {
            val category = LogCategory.DEFAULT
            if (category.minLevel.value <= 6) {
                (Logger.logger ?: LoggerDefault.instance).logError(
                    Logger.createTag(category, null),
                    "setTheme($themeKey, $isTemporary, $forceLayerReset)",
                    e
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun applyTheme(pref: PrefMapVectorV4Theme, themeId: String) {
            // Applies the theme as temporary, which reloads its overlays, without forcing a layer
            // reset.
            pref.setThemeFromKey(themeId, true, false)
        }
    }
}
