package app.description2

import android.graphics.Bitmap
import android.net.Uri
import android.text.SpannableStringBuilder
import app.ads.appendBitmapWithText
import app.ads.appendImage
import app.ads.appendStyledText
import app.activity5.ActivityRegistry
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.db2.BaseItemsDatabase
import app.files2.FileUtils
import app.geo.intent.PointUtils
import app.graphics.BitmapHelper
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.icons.IconLoader
import app.listing.ListItemParams
import app.locus.rootdir.RootDir
import app.locus.util.AppHelpers
import app.locus.util2.LocusUtils
import app.logging.LogCategories
import app.net2.HtmlUtils
import app.runtime.AppBase
import app.storage.StorageRoots
import app.textmenu2.PlatformApi
import app.util7.AppUtils
import app.attachments.AttachmentType
import com.dradenia.android.library.attachments.data.BaseAttachment
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.items.utils.MapItemAction
import com.dradenia.locus.settings.PrefsExpert
import config.ConfigFactory
import app.holder.AppUtils as DocumentFileUtils
import locus.api.objects.extra.GeoDataExtra
import locus.api.objects.extra.Location
import locus.api.objects.extra.AttachType
import locus.api.objects.extra.LabelTextContainer
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import map.overlay.PointDrawable
import weltatra.android.locus.R
import platform.AndroidVersion
import java.io.File
import java.net.URI
import java.util.Objects

/**
 * Holds no state of its own; every function works only on its arguments and on app-wide holders
 * such as AppContextHolder, ConfigFactory, the databases and the logger.
 */
object GeoDataUtils {

    /**
     * Appends one BaseAttachment for each resolved link of the given type to list, after any
     * entries it already holds. Paths come from fixAttachments2 with ensureValid true, so a link
     * whose file could not be found is still added with its stored text rather than dropped.
     */
    fun addAttachments(extra: GeoDataExtra, type: AttachmentType, list: MutableList<BaseAttachment>, isGpx11: Boolean) {
        val attachments = fixAttachments2(extra, toExtraType(type), true)
        for (att in attachments) {
            // In GPX 1.1 mode a non-blank field 30 of extra replaces each attachment's own label
            // as the description, so every attachment of this type then shares that text.
            // Otherwise the label is used, and a null or blank label becomes an empty string.
            val desc = if (isGpx11 && extra.k(30)?.let { !it.isNullOrBlank() } == true) {
                extra.k(30) ?: ""
            } else {
                if (att.label.isNullOrBlank()) "" else att.label
            }
            // file name is used only if there is no description
            val name = if (isGpx11 && extra.k(30)?.let { !it.isNullOrBlank() } == true) {
                ""
            } else if (att.label.isNullOrBlank()) {
                // Keeps only the last path segment, e.g. "/x/y/photo.jpg" gives "photo.jpg".
                // Outside GPX 1.1 this happens only for a blank label. In GPX 1.1 mode it also
                // needs field 30 to be missing or blank.
                File(att.text).name
            } else {
                ""
            }
            // The resolved path or URI becomes the attachment's text, and desc and name are never
            // both non-empty. For example, label "Front" gives desc "Front" and an empty title,
            // while a blank label with text "/x/y/a.jpg" gives an empty desc and title "a.jpg".
            list.add(BaseAttachment(desc, att.text, type = type, title = name))
        }
    }

    /**
     * Maps each AttachmentType to the AttachType of the same name. The when is used as an
     * expression and has no else branch, so a new AttachmentType value will not compile until it
     * is mapped here.
     */
    fun toExtraType(type: AttachmentType): AttachType {
        return when (type) {
            AttachmentType.PHOTO -> AttachType.PHOTO
            AttachmentType.VIDEO -> AttachType.VIDEO
            AttachmentType.AUDIO -> AttachType.AUDIO
            AttachmentType.OTHER -> AttachType.OTHER
        }
    }

    /**
     * Copies an Android platform fix into a Locus API Location. Provider, coordinates and time are
     * always copied. Each optional value is copied only when the platform reports it as present,
     * and for altitude, bearing and speed only when StringUtils.isValid also accepts it, so
     * missing values keep the defaults of a new Location.
     */
    @JvmStatic
    fun convertLocation(location: android.location.Location): Location {
        val category = LogCategories.location
        // The debug dump of the fix and its extras bundle is built only when the location
        // category's level priority is at most 3, so the string work is skipped otherwise.
        if (category.level.priority <= 3) {
            val logger: ILogger = Logger.activeLogger ?: LoggerDefault
            val tag = Logger.getTag(category, null)
            // bundleStr stays null when the fix has no extras. Otherwise each key becomes one
            // indented line showing its value and runtime class, with the lines joined by
            // newlines.
            val bundleStr = location.extras?.let { bundle ->
                buildString {
                    for (key in bundle.keySet()) {
                        if (length > 0) append("\n")
                        val v = bundle.get(key)
                        append("    key: $key, value: $v, type: ${bundle.get(key)?.javaClass}")
                    }
                }
            }
            logger.debug(tag, "convertToL($location),\n bundle: $bundleStr", null)
        }

        val out = Location()
        // A null provider is stored as an empty string.
        out.B(location.provider ?: "")

        out.A(location.longitude)
        out.y(location.latitude)

        out.Y = location.time

        if (location.hasAccuracy()) out.n(location.accuracy)
        // Vertical accuracy is read through PlatformApi only on Oreo or newer, because the
        // platform accessor for it does not exist on older versions.
        if (AndroidVersion.isAtLeastOreo && PlatformApi.hasVerticalAccuracy(location)) out.o(PlatformApi.getVerticalAccuracyMeters(location))

        if (location.hasAltitude() && app.connectivity.StringUtils.isValid(location.altitude)) out.p(location.altitude)

        if (location.hasBearing() && app.connectivity.StringUtils.isValid(location.bearing)) out.q(location.bearing)

        if (location.hasSpeed() && app.connectivity.StringUtils.isValid(location.speed)) out.I(location.speed)
        LocusUtils.getDataStore()

        return out
    }

    /**
     * Deletes from disk every attachment file, of all four types, whose resolved text contains
     * either the app's external root folder name followed by a slash or the package name. Other
     * paths are left in place. ensureValid is false here, so links that fixAttachments2 could not
     * resolve never reach this loop.
     */
    fun deleteAppFiles(extra: GeoDataExtra) {
        val attachments = fixAttachments2(extra, null, false)
        // The trailing slash makes the test match a folder segment named exactly like the root,
        // and not a folder whose name only begins with it.
        val locusAttPref = ResourceUtils.getStringRes(R.string.ext_app_root_name) + "/"
        for (att in attachments) {
            val url = att.text
            if (url.contains(locusAttPref, false)
                || url.contains(AppContextHolder.app.getPackageName(), false)
            ) {
                FileUtils.deleteQuietly3(File(url), true)
            }
        }
    }

    /**
     * Collects attachments in a fixed order: all photos, then audio, then video, then other.
     * Within each group the order is the one the extra returns.
     */
    @JvmStatic
    fun getAttachments(extra: GeoDataExtra, isGpx11: Boolean): ArrayList<BaseAttachment> {
        val out = ArrayList<BaseAttachment>()
        addAttachments(extra, AttachmentType.PHOTO, out, isGpx11)
        addAttachments(extra, AttachmentType.AUDIO, out, isGpx11)
        addAttachments(extra, AttachmentType.VIDEO, out, isGpx11)
        addAttachments(extra, AttachmentType.OTHER, out, isGpx11)
        return out
    }

    /**
     * Returns the attachment links of one type, or of all four types when type is null, each
     * rewritten to a location that can be read now. A null extra gives an empty list. Each link is
     * tried against the lookups below in order, and the first one that succeeds wins. If none
     * does, ensureValid decides whether the original text is kept or the link is dropped with a
     * warning. Labels are never changed.
     */
    @JvmStatic
    fun fixAttachments2(
        extra: GeoDataExtra?,
        type: AttachType?,
        ensureValid: Boolean
    ): ArrayList<LabelTextContainer> {
        val links = ArrayList<LabelTextContainer>()
        if ((type == null || type == AttachType.PHOTO) && extra != null) {
            links.addAll(extra.j(AttachType.PHOTO))
        }
        if ((type == null || type == AttachType.AUDIO) && extra != null) {
            links.addAll(extra.j(AttachType.AUDIO))
        }
        if ((type == null || type == AttachType.VIDEO) && extra != null) {
            links.addAll(extra.j(AttachType.VIDEO))
        }
        if ((type == null || type == AttachType.OTHER) && extra != null) {
            links.addAll(extra.j(AttachType.OTHER))
        }
        if (links.isEmpty()) {
            return ArrayList()
        }
        // Relative paths are also tried below this import folder under the app root. A non-blank
        // value read by k(32) replaces the default.
        var prefixPath = "data/import/"
        if (extra != null && extra.a.get(32) != null) {
            val customPath = extra.k(32)
            if (customPath != null && !customPath.isNullOrBlank()) {
                prefixPath = customPath
            }
        }

        // fix paths
        val defaultLogger: ILogger = LoggerDefault
        val out = ArrayList<LabelTextContainer>()
        // The label lets the inner storage-roots loop move on to the next link directly once it
        // finds a match.
        links@ for (i in links.indices) {
            val nLabel = links[i].label
            val nUrl = links[i].text
            val debugCategory = LogCategory.CORE
            if (debugCategory.level.priority <= 3) {
                val logger = Logger.activeLogger ?: defaultLogger
                logger.debug(Logger.buildTag(debugCategory, null), "fixAttachment($nLabel, $nUrl, $prefixPath)", null)
            }

            // content URIs are used as they are
            val uri = Uri.parse(nUrl)
            // Content URIs are kept without any existence check. The scheme must equal "content"
            // exactly.
            if (uri.scheme == "content") {
                out.add(LabelTextContainer(nLabel, nUrl))
                continue
            }

            // test if path exist
            val f = File(nUrl)
            // A path that already exists and can be read is kept unchanged.
            if (f.exists() && f.canRead()) {
                out.add(LabelTextContainer(nLabel, nUrl))
                continue
            }

            // check if not pointing to old photo path
            if (nUrl.contains("/photo_poi/", false)) {
                // For example, "/sd/Locus/photo_poi/a.jpg" becomes "/sd/Locus/media/photo/a.jpg".
                // Every occurrence of the old folder is replaced, and the result is kept only if
                // it exists.
                val newPath = nUrl.replace("/photo_poi/", "/media/photo/", false)
                if (File(newPath).exists()) {
                    out.add(LabelTextContainer(nLabel, newPath))
                    continue
                }
            }

            // check if contains string "Locus"
            if (nUrl.contains("Locus", false)) {
                // The part after the first "/Locus/" is moved onto the current root. For example,
                // "/old/Locus/data/a.jpg" becomes rootPath/data/a.jpg.
                val indexOf = nUrl.indexOf("/Locus/")
                val pos = indexOf + "/Locus/".length
                val pathRel = nUrl.substring(pos)
                val fNew = File(LocusUtils.rootPath, pathRel)
                if (fNew.exists()) {
                    out.add(LabelTextContainer(nLabel, fNew.absolutePath))
                    continue
                }
            }

            // check if path exists in Locus root directory
            var fNew = File(LocusUtils.rootPath, nUrl)
            if (fNew.exists()) {
                out.add(LabelTextContainer(nLabel, fNew.absolutePath))
                continue
            }

            // check if path exists in directory with prefix
            if (app.connectivity.StringUtils.isNotEmpty(prefixPath)) {
                // The prefix and the stored text are joined without a separator. With the default
                // prefix, "a.jpg" is looked up as rootPath/data/import/a.jpg, so a custom prefix
                // needs its own trailing slash.
                fNew = File(LocusUtils.rootPath, prefixPath + nUrl)
                if (fNew.exists()) {
                    out.add(LabelTextContainer(nLabel, fNew.absolutePath))
                    continue
                }
            }

            // handle the case when we have document URI
            val docFile = if (nUrl.startsWith("file://", false)) {
                val path = URI(nUrl).getPath()
                androidx.documentfile.provider.DocumentFile.fromFile(File(Objects.requireNonNull(path)))
            } else {
                // Other text is first passed to createDocument as a URI. When that returns null,
                // the text is wrapped as a plain file path instead.
                DocumentFileUtils.createDocument(Uri.parse(nUrl))
                    ?: androidx.documentfile.provider.DocumentFile.fromFile(File(nUrl))
            }
            if (docFile.exists()) {
                docFile.isFile()
                if (docFile.isFile()) {
                    // The document's URI string replaces the stored text, so a resolved entry may
                    // be a URI rather than a file path.
                    out.add(LabelTextContainer(nLabel, docFile.uri.toString()))
                    continue
                }
            }

            // convert potential wrong path into relative one and search for it
            val relPath = RootDir(File(nUrl)).relativePath
            if (!relPath.isNullOrBlank()) {
                for (root in StorageRoots.getRoots(false)) {
                    val f3 = File(root, relPath)
                    if (f3.exists()) {
                        out.add(LabelTextContainer(nLabel, f3.absolutePath))
                        continue@links
                    }
                }
            }
            val warnCategory = LogCategory.CORE
            if (warnCategory.level.priority <= 5) {
                val logger = Logger.activeLogger ?: defaultLogger
                logger.w(
                    Logger.getTag(warnCategory, null),
                    "fixAttachment($nLabel, $nUrl, " + prefixPath + "), unable to validate path",
                    null
                )
            }

            // With ensureValid, the unresolved text is still returned, so callers such as
            // addAttachments keep the entry even though its file is missing. Without it, the link
            // is left out, and the warning carries a new Exception to record the calling stack.
            if (ensureValid) {
                if (warnCategory.level.priority <= 5) {
                    val logger = Logger.activeLogger ?: defaultLogger
                    logger.w(
                        Logger.getTag(warnCategory, null),
                        "fixAttachments(" + links.size + ", " + prefixPath + ", true" + "), file not exists: " + nUrl,
                        null
                    )
                }
                out.add(LabelTextContainer(nLabel, nUrl))
            } else {
                // some other case, which we don't know
                val e = Exception()
                if (warnCategory.level.priority <= 5) {
                    val logger = Logger.activeLogger ?: defaultLogger
                    logger.w(
                        Logger.getTag(warnCategory, null),
                        "fixAttachments(" + links.size + ", " + prefixPath + ", false" + "), " +
                                "not known way to handle attachment: " + nUrl + " + root: " + LocusUtils.rootPath,
                        e
                    )
                }
            }
        }
        // out never has more entries than links. Each dropped link makes it one shorter.
        return out
    }

    /**
     * Items without extra data give an empty list rather than null.
     */
    @JvmStatic
    fun getDataAttachments(data: GeoData, isGpx11: Boolean): ArrayList<BaseAttachment> {
        val extra = data.e
        return extra?.let { getAttachments(it, isGpx11) } ?: ArrayList()
    }

    /**
     * Picks an icon for a point, a track or an area action. When no source gives a bitmap, it
     * falls back to BitmapHelper's placeholder, so the result is null only if the placeholder
     * itself is null.
     */
    @JvmStatic
    fun getIconBitmap(data: GeoData, tint: Int): Bitmap? {
        var bt: Bitmap? = null
        // For points, the sources are tried in order, each only while bt is still null. They are
        // the point's own style, an icon named by getGeoName, the icon of its points-database
        // folder, a tinted info icon for route-track points, and finally the icon chosen in expert
        // preferences.
        if (data is Point) {
            val style = data.f
            if (style != null) {
                bt = locus.api.objects.extra.GeoDataStyles.getIconBitmap(style)
            }
            if (bt == null && app.connectivity.StringUtils.isNotEmpty(app.map.util.LocusUtils.getGeoName(data))) {
                bt = IconLoader.getIcon2(
                    app.map.util.LocusUtils.getGeoName(
                        data
                    ), null, true
                )
            }
            if (bt == null && ConfigFactory.isInDatabase(data)) {
                val idFolder = ConfigFactory.getPointsDatabase().getItemFolderId(data.a)
                bt = IconLoader.getIcon2(
                    (AppContextHolder.app as AppBase).getFolder(idFolder)?.icon,
                    null,
                    true
                )
            }
            if (bt == null) {
                if (PointUtils.isRouteTrack(data)) {
                    val iconBuilder = IconBuilder()
                    iconBuilder.iconRes = R.drawable.ic_point_info
                    iconBuilder.tint = tint
                    bt = iconBuilder.build()
                }
            }
            if (bt == null) {
                bt = IconLoader.getIcon2(PrefsExpert.getIconSelectionPref().value as String?, null, true)
            }
        } else if (data is Track) {
            // A track with a non-zero activity type uses that activity's icon, or var_empty when
            // the activity has none. Otherwise, values of data.a outside 0 to 1000000000, and the
            // one listed value, get the default icon without a database lookup. Every other value
            // uses its folder's icon from the tracks database.
            val di = data.a
            val activityType = data.K0
            if (activityType != 0) {
                val iconRes = ActivityRegistry.getActivity2(activityType).iconRes
                val iconBuilder = IconBuilder()
                iconBuilder.iconRes = if (iconRes != 0) iconRes else R.drawable.var_empty
                bt = iconBuilder.build()
            } else if (di < 0L || di > 1000000000L || di == 999899899L) {
                bt = IconLoader.getIcon2(IconLoader.defaultIcon, null, true)
            } else {
                val idFolder = AppUtils.getTracksDatabase().getItemFolderId(di)
                bt = IconLoader.getIcon2(
                    (AppContextHolder.app as AppBase).getFolder(idFolder)?.icon,
                    null,
                    true
                )
            }
        } else if (data is MapItemAction) {
            // The area action's icon is tinted; any other GeoData type goes straight to the
            // placeholder.
            val iconBuilder = IconBuilder()
            iconBuilder.iconRes = R.drawable.ic_compute_area
            iconBuilder.tint = tint
            bt = iconBuilder.build()
        }
        return bt ?: BitmapHelper.getPlaceholder()
    }

    @JvmStatic
    fun copyLocation(location: Location): Location {
        // The cast throws ClassCastException if getCopy returns any other type.
        return location.getCopy() as Location
    }

    /**
     * Reads the item's extra data (parameters, attachments) stored in column [index] of the
     * cursor's current row (a database's extra-data blob) into [gd]. A NULL or empty blob leaves
     * the item without extra data.
     */
    fun readExtraData(c: android.database.Cursor, gd: GeoData, index: Int) {
        // Both a NULL column and a zero-length blob clear any extra data gd already had, rather
        // than keeping it.
        val data = if (c.isNull(index)) null else c.getBlob(index)
        if (data == null || data.isEmpty()) {
            gd.extraData = null
            return
        }
        val extra = GeoDataExtra()
        // gd.extraData is set only after read has returned, so if parsing throws, gd keeps its
        // previous extra data.
        extra.read(data)
        gd.extraData = extra
    }

    /**
     * Creates a preview bitmap for a point that has its own style,
     * otherwise returns the small icon.
     * @param gd item to create preview for
     * @param tint tint used for the small icon
     * @return preview bitmap or small icon
     */
    fun getPreviewBitmap(gd: GeoData, tint: Int): Bitmap? {
        if (gd is Point) {
            val s = gd.f
            if (s != null) {
                // The styled point is drawn through PointDrawable and scaled to the default image
                // size. tint is used only by the icon fallback.
                val ps = PointDrawable(gd)
                AppHelpers.scaleDrawableBounds(ps, DefaultOptions.imageTint.getSize())
                return AppHelpers.drawToBitmap(ps, null)
            }
        }

        // fall back to small icon
        return getIconBitmap(gd, tint)
    }

    /**
     * Builds an object used as a list item for GeoData.
     */
    @JvmStatic
    fun buildDescription(gd: GeoData, arg: Int): ListItemParams {
        // arg works as bit flags. The flag with value 1 passes gd.a to ListItemParams (otherwise
        // 0), and the flag with value 2 switches from the preview to the small icon with the theme
        // tint. For example, arg 3 gives gd.a and the icon, while arg 0 gives 0 and a preview.
        val idParent = if ((arg and 1) != 0) gd.a else 0L
        val usePreview = (arg and 2) == 0
        val ld = ListItemParams(idParent)

        // prepare title
        if (HtmlUtils.isHtml(gd.b)) {
            ld.title = HtmlUtils.toSpannedDefault(gd.b)
        } else {
            ld.title = gd.b
        }

        // set icon or preview
        if (usePreview) {
            // The preview path passes tint 0, so if it falls back to the icon, that icon is built
            // with tint 0 rather than the theme tint.
            ld.extra = getPreviewBitmap(gd, 0)
        } else {
            ld.extra = getIconBitmap(gd, ThemeColors.iconTint)
        }
        ld.payload = gd

        // prepare info
        var idFolder: Long = 0L
        var db: BaseItemsDatabase? = null
        var parentTrack: Track? = null

        // obtain right database
        if (gd is Point) {
            if (PointUtils.isRecordedTrack(gd)) {
                parentTrack = gd.e("default") as Track
            } else if (ConfigFactory.isInDatabase(gd)) {
                db = ConfigFactory.getPointsDatabase()
                idFolder = db.getItemFolderId(gd.a)
            } else if (PointUtils.isRouteTrack(gd)) {
                parentTrack = gd.e("default") as Track
            }
        } else if (gd is Track && AppUtils.getTrackState(gd) == 1) {
            db = AppUtils.getTracksDatabase()
            idFolder = db.getItemFolderId(gd.a)
        }

        // check if item is visible
        if (db != null && idFolder != Folder.folderInvisibleId) {
            val df = (AppContextHolder.app as AppBase).getFolder(idFolder)
            val itemName = df?.nameForUi
            if (itemName != null && app.connectivity.StringUtils.isNotEmpty(itemName)) {
                val sp = SpannableStringBuilder()
                val folder = (AppContextHolder.app as AppBase).getFolder(idFolder)
                val bt = IconLoader.getIcon2(folder?.icon, null, true)
                if (bt != null) {
                    sp.appendBitmapWithText(bt, itemName)
                } else {
                    val iconBuilder = IconBuilder()
                    iconBuilder.iconRes = R.drawable.ic_folder
                    iconBuilder.tint = ThemeColors.iconTint
                    sp.appendBitmapWithText(iconBuilder.build(), itemName)
                }
                sp.append(" ")
                // This piece is joined to earlier info with ", ". The geocaching line further down
                // uses a newline instead.
                ld.appendText(sp, ", ")
            }
        }

        // add icon of parent track if set
        if (parentTrack != null) {
            // Shows the parent track's icon and name in parentheses, for example "( [icon] Morning
            // ride )". The piece is skipped when the icon is null.
            val bt = getIconBitmap(parentTrack, ThemeColors.iconTint)
            if (bt != null) {
                val sp = SpannableStringBuilder()
                sp.append("( ")
                sp.appendBitmapWithText(bt, parentTrack.b)
                sp.append(" )")
                ld.appendText(sp, ", ")
            }
        }

        // add geocaching info (if exists)
        if (gd is Point && PointUtils.canShowGeocaching(gd)) {
            var diff = 0f
            var terra = 0f
            // Difficulty and terrain come from a GeocachingSimpleData "default" object when there
            // is one, otherwise from H0 if it is set. The line is added only when difficulty is
            // above 0, so a cache with difficulty 0 shows nothing even if terrain is set.
            if (gd.e("default") is GeocachingSimpleData) {
                val data = gd.e("default") as GeocachingSimpleData?
                diff = data!!.difficulty
                terra = data.terrain
            } else {
                val data = gd.H0
                if (data != null) {
                    diff = data.I0
                    terra = data.J0
                }
            }
            if (diff > 0f) {
                val sp = SpannableStringBuilder()
                val symbolSize = DefaultOptions.textSymbol
                sp.appendImage(R.drawable.ic_symbol_text_d, symbolSize)
                // gcStarsIcon supplies the image for each value. Two spaces at 1.2 scale separate
                // the D group from the T group.
                sp.appendImage(gcStarsIcon(diff))
                sp.appendStyledText("  ", 1.2f)
                sp.appendImage(R.drawable.ic_symbol_text_t, symbolSize)
                sp.appendImage(gcStarsIcon(terra))
                ld.appendText(sp, "\n")
            }
        }
        return ld
    }
}
