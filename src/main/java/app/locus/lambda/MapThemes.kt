package app.locus.lambda

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.documentfile.provider.DocumentFile
import app.actions2.MultiLambda
import archive.ZipUtils
import app.picker.StoragePaths
import app.camera4.MultiHandler
import app.context.AppContextHolder
import app.context.BrowserRegistry
import app.context.IntentHelper
import app.context.ResourceUtils
import app.coroutines.CollectionCopyAsyncTask
import app.dialog.BaseDrawerActivity
import app.dialog2.WebViewFragment
import app.holder.AppUtils as DocumentUtils
import app.file.FileUtils
import app.file.StorageFile
import app.file.StorageType
import app.files2.FileTypes
import app.files2.FileUtils as FilesFileUtils
import app.filters.SuffixFilter
import app.graphics.BitmapHelper
import app.graphics.ColorUtils
import app.graphics.DefaultOptions
import app.graphics.DirectoryCopyListener
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.common.AppUtils
import app.layers.LayerInfo
import app.listing.ListItemParams
import app.locus.background.AppLanguage
import app.locus.util2.LocusUtils
import app.logging.LogCategories
import app.map.action.MapContent
import app.map.codec.MbTilesMap
import app.map.codec.MultiFileMap
import app.map.codec.OfflineSqliteMap
import app.map.layers.OnlineManager
import app.map3.LocalMapLayer
import app.map3.MapLayer
import app.map3.OnlineMapLayer
import app.math.MathUtils
import app.directory.DirectoryUtils
import app.streams.StreamUtils
import app.dashboard.DbQueryTask
import app.ads.appendImage as appendImageWithDefaults
import app.ads.appendStyledText
import app.themes.OnlineLayersFragment
import app.themes.ThemeLayersFragment
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.ui.UiUtils
import app.unzip.ThemeZipExtractor2
import app.locus.util.AppHelpers
import app.xml.XmlReader
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.android.MapToolsProvider
import com.dradenia.locus.settings.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import weltatra.android.locus.R
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URI
import java.util.Timer
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import kotlin.math.max

object MapThemes {

    // scale of text size done by user
    var themeScale = 1.0f

    // timer used for delayed refresh of layers, made on the first refresh
    private val redrawTimer by lazy { Timer() }

    // Default drawable for themes without custom preview
    val defaultDrawable: Drawable = IconBuilder().apply {
        drawableResource = R.drawable.ic_map_theme
        drawableColor = ThemeColors.defaultColor
    }.buildDrawable()

    /**
     * The scale is loaded once when the object is first used, without refreshing layers.
     * themeScale stays within 0.5 to 5 from then on.
     */
    init {
        reloadTextScale(false)
    }

    /**
     * Open detail settings dialog for given layer.
     */
    fun openLayerSettings(activity: BaseDrawerActivity, args: Bundle?, layer: MapLayer) {
        // prepare style
        val style = getStyleExtra(layer) ?: return

        // Layers with a list of sublayers open the online-layer panel. Vector maps open the
        // theme-layer panel, and any other style opens nothing.
        if (style is StyleExtra) {
            // here we have some available online layers
            val argsCp = if (args != null) Bundle(args) else Bundle()
            // The index is taken from the current map content when there is one, otherwise from
            // the main map state.
            argsCp.putInt("layerId", (MapContent.currentInstance
                    ?: LocusUtils.getMapContent()).indexOfLayer(layer))
            activity.showSidePanel(OnlineLayersFragment::class.java, argsCp, activity.isDrawerOpen())
            return
        }

        if (style is OfflineSqliteMap) {
            activity.showSidePanel(ThemeLayersFragment::class.java, args, activity.isDrawerOpen())
        }
    }

    /**
     * Collect all resource files used by given theme config. Resources are detected
     * from 'file:' references in the config file, theme config itself is added as well
     * together with supported files in the same directory.
     *
     * @param file theme config file
     * @return pair of found resource files and list of paths that were not found
     */
    fun collectThemeResources(file: StorageFile): Pair<ArrayList<StorageFile>, ArrayList<String>> {
        val resources = ArrayList<StorageFile>()
        val missing = ArrayList<String>()
        // With no config file, both lists are returned empty and the config itself is not added.
        if (!file.exists(false)) {
            return Pair(resources, missing)
        }
        val parent = file.getParent()!!

        // read content of theme and search for references
        val pattern = Pattern.compile("\"file:(\\S+)\"", Pattern.MULTILINE)
        // The whole config is read into memory and decoded as UTF-8. Only quoted "file:" values
        // without whitespace match, for example "file:symbols/peak.png".
        val stream = file.openInputStream()!!
        val bytes = StreamUtils.readLimited(0, stream)
        val matcher = pattern.matcher(String(bytes, Charsets.UTF_8))
        while (matcher.find()) {
            val path = matcher.group(1)!!
            // Empty and blank segments are dropped, so a leading or doubled "/" does not produce
            // an empty child name. Example: "file:../icons//a.png" gives "..", "icons" and
            // "a.png", resolved against the config's directory.
            val parts = path.split("/").filter { !it.isBlank() }

            // resolve referenced file relative to theme directory
            var current = parent
            for (part in parts) {
                // A ".." above the storage root yields a null parent, and a missing child yields
                // null. Either way resolution stops at that segment.
                val next = when (part) {
                    ".." -> current.getParent()
                    "." -> continue
                    else -> current.findByName(part)
                }
                if (next != null) {
                    current = next
                    continue
                }
                // Unresolvable references are recorded by their raw text from the config.
                // References that resolve but do not exist are recorded by resolved path below, so
                // the missing list can hold both forms.
                val matched = matcher.group(1)!!
                if (!missing.contains(matched)) {
                    if (LogCategory.GENERAL.minLevel.value <= 5) {
                        (Logger.logger ?: LoggerDefault).logW(
                            Logger.tag(LogCategory.GENERAL, null),
                            "getAllThemeResources(), unable to find $part in $current", null
                        )
                    }
                    missing.add(matched)
                }
                break
            }

            // check result
            if (!current.exists(false)) {
                val currentPath = current.getPath2()
                if (currentPath != null && !missing.contains(currentPath)) {
                    if (LogCategory.GENERAL.minLevel.value <= 5) {
                        (Logger.logger ?: LoggerDefault).logW(
                            Logger.tag(LogCategory.GENERAL, null),
                            "getAllThemeResources, file `$current` does not exists", null
                        )
                    }
                    missing.add(currentPath)
                }
            } else {
                if (current.document.isDirectory()) {
                    if (LogCategory.GENERAL.minLevel.value <= 5) {
                        (Logger.logger ?: LoggerDefault).logW(
                            Logger.tag(LogCategory.GENERAL, null),
                            "getAllThemeResources, resource `$current` is directory, skipped", null
                        )
                    }
                } else if (!resources.contains(current)) {
                    resources.add(current)
                }
            }
        }

        // add theme itself and related files from its directory
        resources.add(file)
        val dir = file.getParent()
        if (dir != null) {
            for (child in dir.listFiles(null)) {
                // .nomedia is always kept. Other files next to the config are added only if their
                // extension is pdf, lnk or png, so sibling XML configs of other themes are not
                // pulled in.
                if (child.name != ".nomedia") {
                    if (FilesFileUtils.getExtension(child.name) != "pdf"
                        && FilesFileUtils.getExtension(child.name) != "lnk"
                        && FilesFileUtils.getExtension(child.name) != "png"
                    ) {
                        continue
                    }
                }
                // The directory listing can return files that the reference scan already added, so
                // duplicates are skipped.
                if (!resources.contains(child)) {
                    resources.add(child)
                }
            }
        }
        return Pair(resources, missing)
    }

    /**
     * Get directory with themes. Directory is created if it does not exist yet.
     */
    @JvmStatic
    fun getThemesDirectory(): StorageFile? {
        val directory = Prefs.getDirectoryY()
        // Lookup and creation happen under the same lock, so concurrent callers create and cache
        // "_themes" only once. If creation fails, nothing is cached and null is returned, so the
        // next call tries again.
        synchronized(directory.lock) {
            val dir = directory.subDirectories["_themes"]
            if (dir == null) {
                val created = DirectoryUtils.getSubDirectory(directory.getDirectory(), "_themes", true)
                if (created != null) {
                    if (LogCategory.CORE.minPriority.value <= 3) {
                        (Logger.logger ?: LoggerDefault).logD(
                            Logger.buildTag(LogCategory.CORE, null),
                            "getSubDirectory(_themes), new generated: $created", null
                        )
                    }
                    directory.subDirectories["_themes"] = created
                }
                return created
            }
            return dir
        }
    }

    /**
     * Create item style for provided layer. Style is defined by it's type and
     * target which it wants to represent.
     *
     * @param layer map layer for which style is needed
     * @param target target defining on how to style the item
     * @return prepared list item if found
     */
    fun createLayerListStyle(layer: MapLayer, target: StyleScope): ListItemParams? {
        // get style details of layer
        val extra = getStyleExtra(layer) ?: return null
        val p = ListItemParams(0L)

        // try to load general details from style
        if (extra is StyleExtra) {
            p.setTitle(extra.title)
            p.icon = extra.icon
        }
        p.payload = layer

        // if this is internal map layer, continue with some additional parsing
        if (layer is LocalMapLayer) {
            val source = layer.source
            // check for vector maps, where title and description may be set by theme.
            if (source is OfflineSqliteMap) {
                val themeId = Prefs.getVectorTheme().themeId
                val theme = getTheme2(themeId, false)
                if (theme == null) {
                    if (LogCategories.mapsUi.minPriority.value <= 5) {
                        (Logger.logger ?: LoggerDefault).logW(
                            Logger.buildTag(LogCategories.mapsUi, null),
                            "getLayerStyleForList($layer, $target), unable to load theme $themeId", null
                        )
                    }
                    // If the selected vector theme cannot be loaded, no list item is produced at
                    // all, rather than one without theme details.
                    return null
                }
                when (target) {
                    StyleScope.STYLE -> {
                        // set new proper icon and title
                        p.icon = theme.icon
                        p.setTitle(theme.title)
                    }

                    // The manager list keeps the map's own icon and name and shows the theme only
                    // in the subtitle.
                    StyleScope.STYLE_AND_LAYER -> {
                        p.icon = source.getIconDrawable()
                        p.title = layer.getLayerName()

                        // create subtitle
                        val ss = SpannableStringBuilder()
                        theme.icon?.let { ss.appendImageWithDefaults(it) }
                        ss.append(" ")
                        ss.appendStyledText(theme.title, color = ThemeColors.primaryText)
                        p.subtitle = ss
                        return p
                    }
                }
            }
        }
        return p
    }

    /**
     * Get legend url by language
     */
    fun getLegendUrl(): String {
        // determine language
        val ver = when (AppLanguage.currentLanguage()) {
            app.locus.background.Language.CS_CZ -> "cs"
            app.locus.background.Language.FR -> "fr"
            app.locus.background.Language.DE -> "de"
            app.locus.background.Language.HU_HU -> "hu"
            app.locus.background.Language.IT_IT -> "it"
            app.locus.background.Language.PL_PL -> "pl"
            app.locus.background.Language.UK_UA -> "uk"
            else -> "en"
        }

        return "https://assets.example/map-legend/$ver.html"
    }

    /**
     * Get style information for layer for proper styling in list mode.
     */
    fun getStyleExtra(layer: MapLayer): Any? {
        if (LogCategories.mapsUi.minPriority.value <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.buildTag(LogCategories.mapsUi, null), "getStyleExtra($layer)", null
            )
        }

        // check online layer styles
        if (layer is OnlineMapLayer) {
            val provider = layer.provider
            val list = provider.getAllLayers()
            if (list != null) {
                val mapId = provider.mapId
                val mDetail = OnlineManager.INSTANCE.getMap(mapId)
                var mName: CharSequence = ""
                if (mDetail != null) {
                    val ss = SpannableStringBuilder()
                    mName = ss
                    // A map named "Blank" gets an empty title instead of "name - variant".
                    if (mDetail.name != "Blank") {
                        ss.append(mDetail.name).append(" - ").append(mDetail.variant)
                    }
                }

                return StyleExtra(layer, mName, provider.iconDrawable, list)
            }
        }

        // check offline layer styles
        if (layer is LocalMapLayer) {
            val source = layer.source
            if (source != null) {

                // check if source provides it's description
                val provider = source.descriptionText
                // A source that describes its own sublayers takes precedence over MbTiles layers
                // and the vector theme check.
                val list = provider.getAllLayers()
                if (list != null) {
                    val mapId = provider.mapId
                    val mDetail = OnlineManager.INSTANCE.getMap(mapId)
                    var mName: CharSequence = ""
                    if (mDetail != null) {
                        val ss = SpannableStringBuilder()
                        mName = ss
                        if (mDetail.name != "Blank") {
                            ss.append(mDetail.name).append(" - ").append(mDetail.variant)
                        }
                    }

                    return StyleExtra(layer, mName, provider.iconDrawable, list)
                }

                // check if here is MbTiles source
                var layers: List<LayerInfo>? = null
                if (source is MbTilesMap) {
                    layers = source.layers
                } else if (source is MultiFileMap) {
                    val mLayers = ArrayList<LayerInfo>()
                    for (s in source.sources) {
                        if (s is MbTilesMap) {
                            for (li in s.layers) {
                                // Layers from several MbTiles files are merged by id, and the
                                // first file that defines an id wins.
                                if (mLayers.none { it.id == li.id }) {
                                    mLayers.add(li)
                                }
                            }
                        }
                    }
                    layers = mLayers
                }
                // An empty layer list is treated like no list, so the vector check below still
                // applies.
                if (layers != null && layers.isNotEmpty()) {
                    return StyleExtra(layer, source.title, source.getIconDrawable(), layers)
                }

                // check offline sources
                if (source is OfflineSqliteMap) {
                    return source
                }
            }
        }
        return null
    }

    /**
     * Get styleable layers from given MapContent
     *
     * @param m MapContent to be used
     * @return list of styleable layers, layers with offline vector maps
     * are included only once
     */
    fun getStyleableLayers(m: MapContent): ArrayList<MapLayer> {
        val layers = ArrayList<MapLayer>()

        if (LogCategories.mapsUi.minPriority.value <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.buildTag(LogCategories.mapsUi, null), "getStyleableLayers($m)", null
            )
        }

        // iterate over layers and find valid ones
        for (layer in m.getLayerList()) {
            // skip those without style
            val style = getStyleExtra(layer)
            if (style == null) {
                continue
            }

            // ensure that offline vector theme is not repeatedly added
            if (style is OfflineSqliteMap &&
                layers.any { getStyleExtra(it) is OfflineSqliteMap }) {
                continue
            }

            // add layer as styleable one
            layers.add(layer)
        }

        if (LogCategories.mapsUi.minPriority.value <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.buildTag(LogCategories.mapsUi, null),
                "getStyleableLayers($m), found: ${layers.joinToString()}", null
            )
        }

        return layers
    }

    /**
     * Get theme for given theme name
     */
    fun getTheme2(s: String, detail: Boolean): MapTheme? {
        try {
            // load meta details from query string
            val p = ItemLabel(DbQueryTask(s, 11))

            if (LogCategories.mapsUi.minPriority.value <= 3) {
                (Logger.logger ?: LoggerDefault).logD(
                    Logger.buildTag(LogCategories.mapsUi, null), "getTheme($s), params: $p", null
                )
            }

            // check if not pre-defined theme
            var t: MapTheme? = when (p.item) {
                "THEME_V4_CITY" -> {
                    val name = ResourceUtils.getStringRes(R.string.pref_map_vector_theme_city)
                    MapTheme(name, p.item).apply {
                        icon = IconBuilder().apply {
                            drawableResource = R.drawable.ic_type_city
                        }.buildDrawable()
                    }
                }
                "THEME_V4_CAR" -> {
                    val name = ResourceUtils.getStringRes(R.string.pref_map_vector_theme_car)
                    MapTheme(name, p.item).apply {
                        icon = IconBuilder().apply {
                            drawableResource = R.drawable.ic_type_car
                        }.buildDrawable()
                    }
                }
                "THEME_V4_SKI" -> {
                    val name = ResourceUtils.getStringRes(R.string.pref_map_vector_theme_ski)
                    MapTheme(name, p.item).apply {
                        icon = IconBuilder().apply {
                            drawableResource = R.drawable.ic_type_cross_country_skiing
                        }.buildDrawable()
                    }
                }
                "THEME_V4_HIKE_BIKE" -> {
                    val name = ResourceUtils.getStringRes(R.string.pref_map_vector_theme_hike_bike)
                    MapTheme(name, p.item).apply {
                        icon = IconBuilder().apply {
                            drawableResource = R.drawable.ic_type_tourist
                        }.buildDrawable()
                    }
                }
                else -> null
            }

            // and update with defaults
            if (t != null) {
                // Built-in themes always use the online legend for the current language.
                t.legendUri = getLegendUrl()

                return t
            }

            // get themes directory
            val themesDir = File(getThemesDirectory()!!.getPath2()!!)

            // get real position of Theme
            val onDevice = File(themesDir, p.item)

            // Here we will collect list of all legend files that need testing
            val legendFiles = ArrayList<String>()

            // Base part of legend file name
            val xmlName = p.xmlFileName

            // First try full legend for current language
            addLegendFileNames(xmlName, AppLanguage.currentLanguageCode(), legendFiles)

            // Try full legend for "en" language
            addLegendFileNames(xmlName, "en", legendFiles)

            // Try legend without language identification
            addLegendFileNames(xmlName, "", legendFiles)

            // Also legend types that are supported for preview image parsing
            val legendTypes = arrayOf("png", "svg")

            // theme stored in ZIP file
            if (!FilesFileUtils.isValidDirectory(onDevice)) {
                if (onDevice.isFile) {
                    if (onDevice.name.endsWith("." + FileTypes.zipExtensions[0], true)) {
                        val rVersion = Ref.ObjectRef<ThemeVersion?>()
                        val rDrawable = Ref.ObjectRef<Drawable?>()
                        val rLegend = Ref.ObjectRef<String>()
                        rLegend.element = ""
                        val rLegendSize = Ref.LongRef()
                        // The extractor fills the refs while walking the entries. A null version
                        // means no theme config was recognized, and null is returned.
                        ZipUtils.forEachEntry(onDevice, ThemeZipExtractor(
                            detail, legendTypes, rLegendSize,
                            p, rVersion, rDrawable, legendFiles, rLegend)
                        )
                        val version = rVersion.element
                        if (version != null) {
                            t = MapTheme(
                                SourceType.ZIP_FILE,
                                version,
                                FilesFileUtils.getBaseName(p.xmlFileName),
                                p.item,
                                p.xmlFileName,
                                (rLegendSize.element > 51200L)
                            )
                            // Keeps the theme's default icon when the archive has no preview.
                            t.icon = rDrawable.element ?: t.icon
                            if (app.connectivity.StringUtils.hasText(rLegend.element)) {
                                t.legendUri = rLegend.element
                                if (LogCategories.mapsUi.minPriority.value <= 3) {
                                    (Logger.logger ?: LoggerDefault).logD(
                                        Logger.buildTag(LogCategories.mapsUi, null),
                                        "updating legend, found: ${rLegend.element}, " +
                                                "xml: ${p.xmlFileName}, final: ${t.legendUri}", null
                                    )
                                }
                            }

                            if (LogCategories.mapsUi.minPriority.value <= 3) {
                                (Logger.logger ?: LoggerDefault).logD(
                                    Logger.buildTag(LogCategories.mapsUi, null), "found $t", null
                                )
                            }
                            return t
                        }
                    }
                }
                return null
            }

            // on file system
            val xmlFile = File(onDevice, p.xmlFileName)

            // load size of the biggest legend image
            var legendFileSize = 0L
            if (detail) {
                for (f in onDevice.walkTopDown()) {
                    if (f.isFile) {
                        // Extensions are lowercased before matching, so "PNG" and "png" both
                        // count.
                        if (legendTypes.contains(FilesFileUtils.getExtension(f.name).lowercase())) {
                            legendFileSize = max(f.length(), legendFileSize)
                        }
                    }
                }
            }

            t = MapTheme(
                SourceType.DIRECTORY,
                readThemeVersion(StorageFile(xmlFile)),
                FilesFileUtils.getBaseName(p.xmlFileName),
                p.item,
                p.xmlFileName,
                (legendFileSize > 51200L)
            )

            // load preview and tint it if it would not be visible on background
            var drawable: Drawable? = loadPreviewDrawable(xmlFile.absolutePath)
            val isLight = ColorUtils.isLightColor(
                ResourceUtils.getThemeColor(android.R.attr.colorBackground)
            )
            if (drawable is BitmapDrawable) {
                val avgColor: Int = ColorUtils.averageColor(drawable.bitmap, false)
                // Only a preview that averages exactly to pure white or pure black is tinted, and
                // only on a background of the same lightness where it would vanish.
                if (avgColor == Color.WHITE && isLight) {
                    drawable = AppHelpers.tintDrawable(drawable, ThemeColors.tintOnLight)
                } else if (avgColor == Color.BLACK && !isLight) {
                    drawable = AppHelpers.tintDrawable(drawable, ThemeColors.tintOnDark)
                }
            }
            t.icon = drawable

            // The first candidate that exists sets legendUri. The order is current language, then
            // "en", then no suffix, and html, lnk, pdf within each group.
            for (f in legendFiles) {
                val lnk = File(onDevice, f)
                if (!FilesFileUtils.exists5(lnk)) {
                    continue
                }

                // link file contains path to legend
                var ss: String = f
                if (FilesFileUtils.getExtension(f) == "lnk") {
                    // A .lnk file holds the legend location as UTF-8 text. It is trimmed at the
                    // assignment below to drop surrounding whitespace and a trailing newline.
                    ss = InputStreamReader(FileInputStream(lnk), Charsets.UTF_8).use { reader ->
                        UiUtils.readAllText(reader)
                    }
                }
                t.legendUri = ss.trim()
                break
            }
            if (LogCategories.mapsUi.minPriority.value <= 3) {
                (Logger.logger ?: LoggerDefault).logD(
                    Logger.buildTag(LogCategories.mapsUi, null), "found $t", null
                )
            }
            return t
        } catch (e: Exception) {
            if (LogCategories.mapsUi.minPriority.value <= 6) {
                (Logger.logger ?: LoggerDefault).logE(
                    Logger.buildTag(LogCategories.mapsUi, null), "getTheme($s)", e
                )
            }
        }

        // on error show message
        val msg = ResourceUtils.getStringFormat(arrayOf<Any>(s), R.string.problem_with_X)
        ToastBuilder(MessageType.WARNING, ToastDuration.SHORT).apply {
            text = msg
        }.show(0L)
        return null
    }

    /**
     * Load drawable related to given legend XML file.
     */
    fun loadPreviewDrawable(xmlFileAbsolutePath: String): Drawable {
        // try to load preview image next to the XML file
        var mapPreview: File? = File(xmlFileAbsolutePath.replace(".xml", ".png"))
        // Example: "/themes/city/city.xml" looks for "/themes/city/city.png". A missing or
        // undecodable image falls back to the generic theme icon.
        if (!mapPreview!!.exists()) {
            mapPreview = null
        }
        if (mapPreview != null) {
            val bmp: Bitmap? = BitmapFactory.decodeFile(mapPreview.absolutePath)
            if (bmp != null) {
                return AppHelpers.createBitmapDrawable(
                    BitmapHelper.scaleToWidth(bmp, DefaultOptions.options.size),
                    null
                )
            }
        }

        // use default image instead
        return IconBuilder().apply {
            drawableResource = R.drawable.ic_map_theme
            drawableColor = ThemeColors.defaultColor
        }.buildDrawable()
    }

    /**
     * Add all potential legend file names with given prefix and suffix
     */
    fun addLegendFileNames(xmlName: String, prefix: String, legendFiles: ArrayList<String>) {
        // Check if prefix
        val p = if (prefix.isBlank()) {
            ""
        } else {
            "_$prefix"
        }

        // Add legend versions
        legendFiles.add(xmlName.replace(".xml", "$p.html"))
        // Example: "outdoor.xml" with prefix "de" gives "outdoor_de.html", "outdoor_de.lnk" and
        // "outdoor_de.pdf". A blank prefix gives "outdoor.html" and so on. All occurrences of
        // ".xml" are replaced, and a name without ".xml" yields three copies of itself.
        legendFiles.add(xmlName.replace(".xml", "$p.lnk"))
        legendFiles.add(xmlName.replace(".xml", "$p.pdf"))
    }

    /**
     * Read version of theme stored in given file.
     */
    @Throws(IOException::class)
    fun readThemeVersion(b: StorageFile): ThemeVersion {
        // check if file exists
        try {
            // An error while checking existence is treated like a missing file and gives UNKNOWN
            // instead of propagating.
            if (!b.exists(false)) {
                return ThemeVersion.UNKNOWN
            }
        } catch (e: Exception) {
            if (LogCategory.GENERAL.minLevel.value <= 6) {
                (Logger.logger ?: LoggerDefault).logE(
                    Logger.tag(LogCategory.GENERAL, null), "exists($b)", e
                )
            }
            return ThemeVersion.UNKNOWN
        }

        // open stream and read version
        StorageFile.openInput(b)?.use { `is` ->
            return parseThemeVersion(`is`)
        }
        // Reached when the stream cannot be opened. The stream is closed by use() after parsing.
        return ThemeVersion.UNKNOWN
    }

    /**
     * Read version of theme from its XML content.
     */
    fun parseThemeVersion(inputStream: InputStream): ThemeVersion {
        val version = Ref.IntRef()
        version.element = -1
        val isExtended = Ref.BooleanRef()
        try {
            val xmlReader = XmlReader(inputStream)
            // A parse error is only logged, so whatever version was read before the error is still
            // used.
            xmlReader.parseElements(MultiHandler(19, version, isExtended))
        } catch (e: Exception) {
            if (LogCategory.GENERAL.minLevel.value <= 6) {
                (Logger.logger ?: LoggerDefault).logE(
                    Logger.tag(LogCategory.GENERAL, null), "getThemeVersion($inputStream)", e
                )
            }
        }

        val v = version.element
        return when {
            // A version of 0 or below, including the initial -1 when no version was found or
            // parsing failed early, is UNKNOWN. 1 to 3 is V3 or its extended form, 4 is V4, and 5
            // or more is FUTURE.
            v <= 0 -> ThemeVersion.UNKNOWN
            v <= 3 -> if (isExtended.element) ThemeVersion.V3_EXTENDED else ThemeVersion.V3
            v == 4 -> ThemeVersion.V4
            else -> ThemeVersion.FUTURE
        }
    }

    /**
     * Detect list of available themes
     */
    @JvmStatic
    fun getThemes2(s: String, detail: Boolean): ArrayList<MapTheme> {
        // prepare list
        val list = ArrayList<MapTheme>()

        // if it is derived theme, return immediately
        var t: MapTheme? = when (s) {
            "THEME_V4_CITY",
            "THEME_V4_CAR",
            "THEME_V4_SKI",
            "THEME_V4_HIKE_BIKE" -> getTheme2(
                s,
                false
            )
            else -> null
        }
        // Built-in theme names yield a single-item list without scanning any directory.
        if (t != null) {
            if (LogCategories.mapsUi.minPriority.value <= 3) {
                (Logger.logger ?: LoggerDefault).logD(
                    Logger.buildTag(LogCategories.mapsUi, null), "getThemes(.), adding: ${t.title}", null
                )
            }
            list.add(t)
            return list
        }

        // search for themes in given source
        try {
            // parse parent directory
            var parent: DocumentFile?
            if (s.startsWith("file://")) {
                val uri = URI(s)
                val f = File(uri.path!!)
                parent = DocumentFile.fromFile(f)
            } else {
                val pUri = Uri.parse(s)
                parent = DocumentUtils.createDocumentFile(pUri)
                if (parent == null) {
                    parent = DocumentFile.fromFile(File(s))
                }
            }

            // get file path
            val storageType = when (parent.uri.scheme) {
                "file" -> StorageType.FILE
                else -> StorageType.DOCUMENT
            }
            val fPath: String? = when (storageType) {
                StorageType.FILE -> {
                    val uri = parent.uri
                    File(URI(uri.toString())).absolutePath
                }
                StorageType.DOCUMENT -> {
                    val uri = parent.uri
                    DocumentUtils.getDocumentId(uri)
                }
            }

            // detect files on such directory
            val fParent = File(fPath!!)

            // get themes directory
            val themesDir = File(getThemesDirectory()!!.getPath2()!!)

            if (LogCategories.mapsUi.minPriority.value <= 3) {
                (Logger.logger ?: LoggerDefault).logD(
                    Logger.buildTag(LogCategories.mapsUi, null),
                    "getThemes($s), testing: ${fParent.absolutePath}", null
                )
            }

            // handle basing on type
            if (FilesFileUtils.isValidDirectory(fParent)) {
                // Each XML file is turned into a serialized label and resolved through getTheme2.
                // A file that fails there shows its own warning toast, while the others are still
                // added.
                for (f in FilesFileUtils.listFilesFiltered(fParent, SuffixFilter("xml", 25))) {
                    val uid = ItemLabel(ThemeLambda(0, fParent, themesDir, f)).serialize(false)
                    t = getTheme2(uid, detail)
                    if (t != null) {
                        if (LogCategories.mapsUi.minPriority.value <= 3) {
                            (Logger.logger ?: LoggerDefault).logD(
                                Logger.buildTag(LogCategories.mapsUi, null),
                                "getThemes(.), adding: ${t.title}", null
                            )
                        }
                        list.add(t)
                    }
                }
            } else if (FilesFileUtils.isValidFile(fParent)) {
                if (fParent.absolutePath.endsWith("." + FileTypes.zipExtensions[0], true)) {
                    ZipUtils.forEachEntry(fParent,
                        MultiLambda(7,
                            fParent, themesDir, list, detail))
                    // For a ZIP source, the entry callback fills the list directly.
                    return list
                }
            }
        } catch (e: Exception) {
            if (LogCategories.mapsUi.minPriority.value <= 6) {
                (Logger.logger ?: LoggerDefault).logE(
                    Logger.buildTag(LogCategories.mapsUi, null), "getThemes($s)", e
                )
            }
        }
        return list
    }

    /**
     * Refresh internal styles for all related layers
     *
     * @param m        map content where to find layers
     * @param t        version of newly set theme, `null` to refresh all vector layers
     */
    fun refreshLayerStyles(m: MapContent, t: ThemeVersion?) {
        var changed = false

        // iterate over all local maps and find vector map sources
        for (layer in m.getLayerList()) {
            if (layer !is LocalMapLayer) {
                continue
            }

            // if ensure is not satisfied, continue
            if (t != null && t != ThemeVersion.V4
                && t != ThemeVersion.FUTURE
            ) {
                continue
            }

            val source = layer.source
            if (source is OfflineSqliteMap) {
                // here we must change style for vector map
                source.prepare(layer)
                changed = true
            }
        }

        // refresh layers if some of them have been changed
        if (changed) {
            m.refreshMap()
        }

        // schedule delayed refresh
        // The shared timer fires a refresh after 1000 ms whether or not any layer changed.
        redrawTimer.schedule(RefreshTask(), 1000)
    }

    /**
     * @param t     version of newly set theme, `null` to refresh all vector layers
     */
    fun refreshAllLayers(t: ThemeVersion?) {
        // refresh main map and map tools content
        for (m in listOfNotNull(LocusUtils.getMapContent(), MapToolsProvider.mapView)) {
            // The main map state and the map tools content are refreshed with the same version
            // filter. Either of them may be absent.
            refreshLayerStyles(m, t)
        }
    }

    /**
     * Prepare empty cache directory for temporary theme data.
     *
     * @param t           theme to be prepared
     * @param asService   if directory for service should be used
     */
    fun prepareTempCacheDir(t: MapTheme, asService: Boolean): File {

        // check cache dir
        val cDir = if (asService) {
            // The service and the app use separate cache entries, so preparing one does not wipe
            // the other's extracted theme.
            AppUtils.getDirCache2(StoragePaths.THEMES_SERVICE)
        } else {
            AppUtils.getDirCache2(StoragePaths.THEMES)
        }
        // The directory is emptied on every call, so only one temporary theme per mode exists at a
        // time.
        FilesFileUtils.deleteDirectory(cDir, false)

        if (LogCategory.GENERAL.minLevel.value <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.tag(LogCategory.GENERAL, null),
                "prepareCacheDirForTempTheme($t), cacheDir: $cDir", null
            )
        }

        return cDir
    }

    // PREPARING MAP TO RENDER
    /**
     * Prepare theme for rendering.
     *
     * @param t        theme to be prepared
     * @param asService if special theme should be prepared for service
     * @return pair of success flag and directory with theme data (`null` for internal themes)
     */
    fun prepareThemeForUsage2(
        t: MapTheme,
        asService: Boolean
    ): Pair<Boolean, File?> {

        if (LogCategories.mapsUi.minPriority.value <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.buildTag(LogCategories.mapsUi, null), "prepareThemeForUsage($t, $asService)", null
            )
        }

        // get path to data directory
        val path: File? = when (t.source) {
            SourceType.INTERNAL -> null

            SourceType.DIRECTORY -> {
                val d = StorageFile(t.dirPath)

                // Only document-tree directories are copied into the cache. Plain file directories
                // are used in place.
                if (d.storageType == StorageType.DOCUMENT
                    && FileUtils.isDirectory(d)
                ) {
                    // DocumentTree file - must be at first copied into cache dir
                    val cDir = prepareTempCacheDir(t, asService)
                    FileUtils.copyDirectory(
                        d, StorageFile(cDir),
                        DirectoryCopyListener()
                    )
                    cDir
                } else {
                    // standard directory with themes
                    t.getFile()
                }
            }

            SourceType.ZIP_FILE -> {
                // extract ZIP file into cache dir
                val cDir = prepareTempCacheDir(t, asService)

                // unzip content of theme
                FileInputStream(t.getFile()).use { fis ->
                    ZipUtils.iterateEntries(fis, ThemeZipExtractor2(cDir, 19))
                }

                cDir
            }
        }

        if (LogCategories.mapsUi.minPriority.value <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.buildTag(LogCategories.mapsUi, null), "preparation done", null
            )
        }

        // The flag is always true here, and failures propagate as exceptions. The path is null for
        // internal themes.
        return Pair(true, path)
    }

    /**
     * Reload scale of text from settings and optionally refresh layers.
     */
    fun reloadTextScale(refresh: Boolean) {
        // The setting is a percentage. Example: 150 gives 1.5, 30 is clamped up to 0.5, and 800 is
        // clamped down to 5.
        themeScale = MathUtils.clamp(
            (Prefs.mapVectorTextSize.get() as Number).toFloat() / 100f,
            0.5f, 5f
        )
        if (refresh) refreshAllLayers(null)
    }

    fun openLegend(activity: BaseDrawerActivity, url: String, isInternal: Boolean) {
        // The in-app web view is used only for internal themes with a valid URL. Other valid URLs
        // open in a custom tab, and anything else only shows a warning with the value.
        if (isInternal && app.connectivity.StringUtils.isValidUrl(url)) {
            // display legend in internal web view
            val mainActivity = AppContextHolder.currentActivity!!
            val webView = WebViewFragment()
            val args = WebViewFragment.createArgs(ResourceUtils.getStringRes(R.string.legend), url)
            args.putString("KEY_DISPLAY_STYLE", "FULLSCREEN")
            webView.arguments = args
            UiUtils.showFragmentDialog(mainActivity, webView, "DIALOG_TAG_MAP_LEGEND")
            return
        }

        if (app.connectivity.StringUtils.isValidUrl(url)) {
            BrowserRegistry.helper.openCustomTab(activity, url)
            return
        }

        val msg = "${ResourceUtils.getStringRes(R.string.invalid_value)}: $url"
        ToastBuilder(MessageType.WARNING, ToastDuration.SHORT).apply {
            text = msg
        }.show(0L)
    }

    fun showThemeLegend2(theme: MapTheme) {
        val legend = theme.legendUri
        if (LogCategory.GENERAL.minLevel.value <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.tag(LogCategory.GENERAL, null), "showThemeLegend($legend)", null
            )
        }

        val activity = AppContextHolder.currentActivity!!
        if (legend == null || legend.isBlank()) {
            return
        }

        // Legend lookup order: an entry inside the theme ZIP, then a file relative to the theme
        // directory, then a file relative to the data root. Only after that is the value treated
        // as a URL.
        if (theme.source == SourceType.ZIP_FILE) {
            // legend is stored in ZIP on different level
            FileInputStream(theme.getFile()).use { inpStream ->
                val inp3 = ZipUtils.openEntryStream(inpStream, legend)
                if (inp3 != null) {
                    val legendsDir = AppUtils.getDirCache2(StoragePaths.LEGENDS)
                    val lPath = File(legendsDir, legend)
                    // The entry name comes from the theme's legend value, so it is written only if
                    // its resolved path stays under the legends cache. Otherwise, or if the entry
                    // is missing, the lookup falls through to the plain file candidates below.
                    if (isInsideDirectory(legendsDir, lPath)) {
                        // Overwrites any earlier copy, so the shown legend always matches the
                        // current archive.
                        FilesFileUtils.writeStream(inp3, lPath)
                        IntentHelper.viewFile(activity, lPath, false)
                        return
                    }
                }
            }
        }

        val lFile = File(theme.getFile(), legend)
        if (FilesFileUtils.isValidFile(lFile)) {
            IntentHelper.viewFile(activity, lFile, false)
            return
        }

        // get file relative to current data folder
        val lAlt = File(LocusUtils.rootPath, legend)
        if (FilesFileUtils.isValidFile(lAlt)) {
            IntentHelper.viewFile(activity, lAlt, false)
            return
        }

        // file does not exist
        openLegend(
            activity,
            legend,
            theme.source == SourceType.INTERNAL
        )
    }

    private fun isInsideDirectory(base: File, file: File): Boolean {
        val basePath = base.canonicalPath
        // The separator is appended so that a sibling such as "legends2" does not pass as being
        // inside "legends". Canonical paths resolve ".." and links first, so an entry name like
        // "../x.html" that climbs out of the base is rejected. A path equal to the base itself
        // also returns false.
        return file.canonicalPath.startsWith(basePath + File.separator)
    }

    suspend fun deleteTheme2(currentTheme: MapTheme): Any {

        if (LogCategory.GENERAL.minLevel.value <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.tag(LogCategory.GENERAL, null), "deleteTheme($currentTheme)", null
            )
        }

        // check type
        if (currentTheme.source == SourceType.ZIP_FILE) {
            // simply delete one file
            return FilesFileUtils.delete(currentTheme.getFile(), true)
        }

        // find all resources for valid themes
        val map = HashMap<StorageFile, List<StorageFile>>()
        // An empty version filter lists themes of every version, so resources shared with a theme
        // of any version are protected.
        for (d in getThemesExternal2(arrayOf())) {
            if (LogCategory.GENERAL.minLevel.value <= 3) {
                (Logger.logger ?: LoggerDefault).logD(
                    Logger.tag(LogCategory.GENERAL, null),
                    "  getting theme content for ${d.fullName()}", null
                )
            }
            // get directory for theme and find resources
            val themesPath = getThemesDirectory()!!.getPath2()!!
            val rawFile = FilesFileUtils.resolveChildren(File(themesPath), d.item, d.xmlFileName)
            val res = StorageFile(rawFile)
            val rFile = if (res.exists(false)) res else null
            if (rFile != null) {
                // get all resources
                val rRes = collectThemeResources(rFile)
                if (LogCategory.GENERAL.minLevel.value <= 3) {
                    (Logger.logger ?: LoggerDefault).logD(
                        Logger.tag(LogCategory.GENERAL, null),
                        "  content loaded, valid resource files: ${rRes.first.size}", null
                    )
                }
                map[rFile] = rRes.first
            }
        }

        // locate resources to be deleted
        val f = File(currentTheme.getFile(), currentTheme.xmlFileName)
        val theme = StorageFile(f)
        // The theme being deleted is taken out of the map, so only the other themes' resource
        // lists count as "in use" below. If its config was not among the listed themes, nothing is
        // deleted and false is returned.
        val rTheme = map.remove(theme)
        if (rTheme == null) {
            if (LogCategory.GENERAL.minLevel.value <= 5) {
                (Logger.logger ?: LoggerDefault).logW(
                    Logger.tag(LogCategory.GENERAL, null),
                    "deleteTheme($theme), unable to locate theme config", null
                )
            }
            return false
        }
        val rFiles = ArrayList<StorageFile>()
        for (rFile in rTheme) {
            // get list of themes where used
            var inUse = false
            // A resource survives if any other theme lists it. Example: A and B both reference
            // icons/peak.png, so deleting A keeps peak.png but removes A's config and its unshared
            // files.
            for (mapEntry in map) {
                if (mapEntry.value.contains(rFile)) {
                    inUse = true
                    if (LogCategory.GENERAL.minLevel.value <= 3) {
                        (Logger.logger ?: LoggerDefault).logD(
                            Logger.tag(LogCategory.GENERAL, null),
                            "deleteTheme, resource `$rFile` also used in `${mapEntry.key}` theme", null
                        )
                    }
                    break
                }
            }
            // schedule for deletion only if any other theme does not use it
            if (!inUse) {
                rFiles.add(rFile)
            }
        }

        if (LogCategory.GENERAL.minLevel.value <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.tag(LogCategory.GENERAL, null),
                "deleteTheme($theme), delete together: ${rFiles.size} files", null
            )
        }

        // delete list of files
        val toRemoveDirs = ArrayList<StorageFile>()
        for (rFile in rFiles) {
            FileUtils.deleteQuietly(rFile, true)
            val rParent = rFile.getParent()
            if (rParent != null && !toRemoveDirs.contains(rParent)) {
                toRemoveDirs.add(rParent)
            }
        }

        // finally remove parent directories that are empty now
        for (rDir in toRemoveDirs) {
            // Only the direct parents of deleted files are checked. A directory that becomes empty
            // only after its empty subdirectory is removed stays in place.
            if (rDir.listFiles(null).isEmpty()) {
                FileUtils.deleteQuietly(rDir, true)
            }
        }
        return true
    }

    /**
     * List found themes in themes directory.
     *
     * @param versions    theme versions to filter by, empty array for all themes
     * @return ordered list with themes
     */
    suspend fun getThemesExternal2(
        versions: Array<ThemeVersion>
    ): List<MapTheme> {
        // prepare list to fill
        val themes = ArrayList<MapTheme>()

        // get themes directory
        var themesDir = getThemesDirectory()
        if (themesDir == null || !themesDir.exists(false)) {
            themesDir = null
        }
        if (themesDir == null) {
            if (LogCategories.mapsUi.minPriority.value <= 5) {
                (Logger.logger ?: LoggerDefault).logW(
                    Logger.buildTag(LogCategories.mapsUi, null),
                    "getThemesExternal($versions), unable to detect themes directory", null
                )
            }
            return themes
        }

        // check if themes directory is empty
        val dirFiles = themesDir.listFiles(null)
        // An empty directory returns at once, without starting the background scan.
        if (dirFiles.isEmpty()) {
            if (LogCategories.mapsUi.minPriority.value <= 3) {
                (Logger.logger ?: LoggerDefault).logD(
                    Logger.buildTag(LogCategories.mapsUi, null),
                    "getThemesExternal($versions), dir $themesDir seems to be empty", null
                )
            }
            return themes
        }

        // process in background
        withContext(
            Dispatchers.Default + SupervisorJob(),
            CollectionCopyAsyncTask(dirFiles, themes, null, 23)
        )

        // check filter
        val themesFiltered = themes.toTypedArray().filter {
            // An empty filter keeps all themes. Example: [V4] keeps V4 themes and drops FUTURE
            // ones.
            versions.isEmpty() || versions.contains(it.version)
        }

        // sort themes
        if (LogCategories.mapsUi.minPriority.value <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.buildTag(LogCategories.mapsUi, null),
                "getThemesExternal(), sorted: ${themesFiltered.joinToString()}", null
            )
        }
        return themesFiltered.sortedWith(ValueComparator())
    }

}
