/*
 * Runs one of several two-phase jobs, chosen by the integer mode fixed at construction. visit does
 * the loading or computing and stores its outcome in result; finish then reads result and updates
 * the host screen. The constructors set mode, the input arg and the host object, and the host's
 * type depends on the mode: WMS provider list, theme layers, field notes, POI folder, app picker,
 * custom skin screen or point editor. finish must run after visit for the same task, because each
 * finish branch casts result to the type that visit, or in mode 1 the constructor, stored there.
 * Modes other than 0 to 6, such as 7, fall into the address lookup branch.
 */
package addmaps

import android.view.ViewGroup
import app.activity2.BaseActivity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import ui.animation.TransitionStyle
import app.hint.PickAppFragment
import app.helpers.ContentHelpers
import app.mapitems.MapItemCache
import com.dradenia.android.library.logger.Logger
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.kmp.logger.Logger as KmpLogger
import com.dradenia.locus.basic.features.customScreen.CustomUserActivity
import com.dradenia.locus.basic.features.pointScreenEdit.PointScreenEditActivity
import com.dradenia.locus.basic.geocaching.gui.LogsManagerFragment
import com.dradenia.locus.maps.services.ProviderSimple
import com.dradenia.locus.maps.services.Type
import com.dradenia.locus.maps.sources.styles.PrefMapVectorV4Theme
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert
import common.CommonUtils
import config.ConfigFactory
import app.context.AppContextHolder
import app.context.FormatUtils
import app.context.IntentHelper
import app.context.ResourceUtils
import app.locus.util2.LocusUtils
import app.description2.GeoDataUtils
import app.compass.calibration.DeviceUtils
import app.dialog.AppDialog
import app.dialog.BaseDrawerActivity
import app.dialog.DialogBuilder
import features.FeatureFlags
import app.locus.util.AppHelpers
import app.geocode.AddressLookup
import geometry.LocationUtils
import altitude.LocationTracker
import app.locus.intents.IntentApiHelper
import app.files2.FileUtils
import items.ItemLocations
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.listing.setItems
import app.listing.onItemClick
import app.listing.onItemClicks
import app.listing.onPositionClicks
import app.listing.setDefaultDivider
import app.hint.HintViewAction
import app.hint.onAppSelected
import app.poi.folder.onItemClick
import com.dradenia.locus.basic.geocaching.gui.openItem
import com.dradenia.locus.basic.features.customScreen.hideProgress
import app.db2.findPointIds
import app.locations.DistanceItem
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import locus.api.objects.extra.Location
import locus.api.objects.extra.GeoDataStyles
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import paging.PagingScrollListener
import pointsdata.PointCollector
import app.poi.folder.PoiFolderDetailFragment
import app.pointedit.PointScreenTextRow
import app.progress.TaskContext
import app.provider.MapProviderManager
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.backup3.ScreenBuilder
import app.share.api.LinkProvider
import storage.SkinsDirectory
import app.locus.lambda.MapTheme
import geometry.model.TreeVisitor
import app.ui6.AnnotatedText
import app.themes.ThemeCloseBehavior
import app.themes.ThemeLayersFragment
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import app.ui4.ViewHelper
import app.ui4.ViewUtils
import ui.units.UnitFormatter
import app.util7.AppUtils
import com.dradenia.android.library.core.utils.io.zip.UtilsZip
import java.io.File
import java.util.Objects

/**
 * Holds one job's input, host and output between the two phases. getLabel and isSpecial also
 * switch on mode, so a new mode needs a branch in visit and finish, and in those two if it should
 * differ from the parent.
 */
class BackgroundTask : TreeVisitor {
    /**
     * Input of the job, depending on mode: provider, theme, link provider, filter text, field
     * note, app list to fill, skin name or location.
     */
    public val arg: Any
    /**
     * Object that finish works on; in mode 1 it holds the close behavior rather than a screen.
     */
    public val host: Any
    /**
     * Selects the branch in visit, finish, getLabel and isSpecial; it is set once in a constructor
     * and never reassigned.
     */
    public val mode: Int
    /**
     * Written by visit and read by finish, and stays null when a job fails or finds nothing. Most
     * finish branches treat null as failure; in mode 5 null means the app list loaded without
     * error. In mode 1 it holds the theme fragment from the start.
     */
    public var result: Any? = null
    /**
     * Copy of the picker's appsOnly flag taken at construction, so finish can tell whether the
     * picker switched setting while the list was loading.
     */
    private var pickAppsOnly = false

    /**
     * General constructor for any mode with an untyped input and host; result keeps its initial
     * null.
     */
    constructor(i: Int, e1: Any, f1: Any) : super(4) {
        this.mode = i
        this.arg = e1
        this.host = f1
    }

    /**
     * Mode 0: host is the WMS provider list and arg the provider. result starts null until visit()
     * fills it.
     */
    constructor(f1: WmsProviderListFragment, e1: ProviderSimple) : super(4) {
        this.mode = 0
        this.host = f1
        this.arg = e1
        this.result = null
    }

    /**
     * Used when the input is text, such as a filter or a skin name; the caller supplies the mode.
     */
    constructor(e1: String, i: Int, f1: Any) : super(4) {
        this.mode = i
        this.host = f1
        this.arg = e1
    }

    /**
     * Mode 1: the fragment goes into result, not host, so finish can reach it while host holds the
     * close behavior. visit leaves result untouched in this mode.
     */
    constructor(d1: ThemeLayersFragment, e1: MapTheme, f1: ThemeCloseBehavior) : super(4) {
        this.mode = 1
        this.result = d1
        this.arg = e1
        this.host = f1
    }

    /**
     * Mode 5: arg is a fresh list that visit fills with activities, and the picker's appsOnly flag
     * is captured now.
     */
    constructor(f1: PickAppFragment) : super(4) {
        this.mode = 5
        this.host = f1
        this.arg = java.util.ArrayList<Any>()
        this.pickAppsOnly = f1.appsOnly
    }

    /**
     * Runs the work of the current mode and leaves its outcome in result for finish.
     */
    override fun visit(task: TaskContext) {
        when (this.mode) {
            0 -> {
                val providerSimple = this.arg as ProviderSimple
                // The when has a branch for each of the three provider types, so every provider
                // gets a manager; a new type would need its own branch here.
                val manager: MapProviderManager = when (providerSimple.type) {
                    Type.WMS -> DeviceUtils.getInstance()
                    Type.WMTS -> AppUtils.getSharedInstance()
                    Type.WFS -> CommonUtils.getShared()
                }
                // When no config comes back for the URL, result stays null and finish takes its
                // null path.
                val config = manager.getMap3(providerSimple.url, null)
                if (config != null) {
                    // addMap3's return value is what finish checks: a BackupSuccess carries the
                    // new provider, and any other BackupResult carries a message.
                    this.result = manager.addMap3(
                        config.serviceId,
                        config.userName,
                        config.password,
                        config.headers as HashMap<String, String>,
                        config.queryParams as HashMap<String, String>,
                        true
                    )
                }
            }
            // Applies the chosen theme to the fragment's preference; finish then decides whether
            // to go back, close or offer the theme's layers.
            1 -> {
                ((this.result as ThemeLayersFragment).getPreference() as PrefMapVectorV4Theme)
                    .setThemeFromKey((this.arg as MapTheme).getThemeId(), true, false)
            }
            2 -> {
                // result is the path of the exported file, which finish opens; a null or empty
                // path makes finish show an error instead.
                this.result = (this.arg as LinkProvider).getLink()
            }
            3 -> {
                // With detailMode 3, a filter under two characters loads nothing. For "a", the
                // items are cleared on the main thread and result becomes an empty list, so finish
                // shows the hint to type at least two characters.
                val fragment = this.host as PoiFolderDetailFragment
                if (fragment.detailMode == 3 && (this.arg as String).length < 2) {
                    Logger.logWarning("shouldContinue(), not enough points")
                    ViewUtils.runOnMainThreadDelayed(0L) { fragment.items.clear() }
                    this.result = java.util.ArrayList<ListItemParams>()
                } else {
                    val database = fragment.database
                    val categoryId = fragment.rootId
                    val folderId = fragment.subId
                    val filter = this.arg as String
                    // page is the offset of this batch; finish raises it by 100 after each batch
                    // it appends.
                    val offset = fragment.page
                    // detailMode 2 queries by area around the location instead of by folder.
                    val nearby = fragment.detailMode == 2
                    val loadedItems = java.util.ArrayList<ListItemParams>()
                    try {
                        // With the fixed-GPS sort setting, the last known fix is tried first and
                        // the tracker's last location is the fallback; otherwise only the
                        // tracker's value is used.
                        var location: Location?
                        if (Prefs.getList().getInt() == ResourceUtils.getIntRes(R.integer.VALUE_DATA_SORT_BY_FIXED_GPS)) {
                            location = LocationTracker.findLastKnownLocation()
                            if (location == null) {
                                location = altitude.LocationTracker.getLastLocation(false)
                            }
                        } else {
                            location = altitude.LocationTracker.getLastLocation(false)
                        }
                        val query = if (!nearby) {
                            database.buildPointsQuery(categoryId, folderId, location, filter, offset)
                        } else {
                            database.buildAreaQuery(categoryId, folderId, location, filter, offset)
                        }
                        // Records land in a HashMap keyed by Long, so a key returned twice is kept
                        // once, and iteration follows the map's order rather than the query's.
                        val records = java.util.HashMap<Long, Any>()
                        database.loadPointsWithTags(query, records)
                        var icon = ""
                        // The default icon comes from the sub folder when one is set, else from
                        // the root folder, else it stays empty.
                        if (folderId >= 0L) {
                            icon = database.findSubFolder(folderId).iconName
                        } else if (categoryId >= 0L) {
                            icon = database.findRootFolder(categoryId).iconName
                        }
                        val collector = PointCollector(1)
                        collector.defaultIcon = GeoDataStyles.fromIconName(icon, true)
                        // If the folder's icon name yields no style, the icon from the expert
                        // setting becomes the default.
                        if (collector.defaultIcon == null) {
                            collector.defaultIcon = GeoDataStyles.fromIconName(PrefsExpert.getIconSelectionPref().resolveIcon(), true)
                        }
                        for (record in database.castRecords(records.values)) {
                            // Inside a sub folder every point uses the default icon; at root level
                            // each point gets its own sub folder's icon.
                            if (folderId >= 0L) {
                                collector.addPoint(record, null)
                            } else {
                                collector.addPoint(record, database.findSubFolder(record.folderSubId).iconName)
                            }
                        }
                        val points = collector.points
                        val size = points.size
                        // Each collected point becomes a list row titled with its name, with the
                        // point as payload so clicks can open it.
                        for (i in 0 until size) {
                            val data: GeoData = points[i] as Point
                            val item = ListItemParams(data.id)
                            item.setTitle(data.name)
                            item.icon = GeoDataStyles.getIconBitmap(data.f)
                            item.payload = data
                            loadedItems.add(item)
                        }
                    } catch (e: Exception) {
                        // The error is logged and result still receives the rows built before the
                        // failure, possibly none.
                        Logger.logError(e, "getPoints($categoryId, $folderId)")
                    }
                    this.result = loadedItems
                    // The distance sort runs only if the fragment is still resumed and the task is
                    // not stopped. Otherwise the unsorted rows are left for finish, which checks
                    // the same conditions again.
                    if (!fragment.resumed) {
                        fragment.cancelLoading()
                        Logger.logWarning("shouldContinue(), view not active")
                    } else if (this.stopped) {
                        Logger.logWarning("shouldContinue(), already canceled")
                    } else {
                        // The location is read again for the sort, with the same fallback rule as
                        // above.
                        var location: Location?
                        if (Prefs.getList().getInt() == ResourceUtils.getIntRes(R.integer.VALUE_DATA_SORT_BY_FIXED_GPS)) {
                            location = LocationTracker.findLastKnownLocation()
                            if (location == null) {
                                location = altitude.LocationTracker.getLastLocation(false)
                            }
                        } else {
                            location = altitude.LocationTracker.getLastLocation(false)
                        }
                        val loaded = this.result as java.util.ArrayList<ListItemParams>
                        // Rows without a location, or with an invalid one, get Double.MAX_VALUE so
                        // they sort last. For example, distances 300, none and 120 give the order
                        // 120, 300, none.
                        val distances = loaded.map { item ->
                            var itemLocation = ItemLocations.getLocation(item, location)
                            val distance: Double
                            if (itemLocation != null) {
                                if (!LocationUtils.isValid(itemLocation)) {
                                    itemLocation = null
                                }
                                distance = if (itemLocation != null) {
                                    LocationUtils.distance(location, itemLocation)
                                } else {
                                    Double.MAX_VALUE
                                }
                            } else {
                                distance = Double.MAX_VALUE
                            }
                            DistanceItem(item, distance)
                        }
                        val sorted = java.util.ArrayList(distances)
                        // The sort is stable, so rows without a distance keep their relative
                        // order. Only this batch is sorted, and finish appends it after rows
                        // already shown.
                        sorted.sortWith(compareBy { it.distance })
                        // loaded is the same list object as result, so refilling it in place
                        // updates result.
                        loaded.clear()
                        for (entry in sorted) {
                            loaded.add(entry.item)
                        }
                    }
                }
            }
            4 -> {
                // result is an array of point ids found for the note's b value, or null. finish
                // opens the point for one id, lists several, or warns when there are none.
                this.result = ConfigFactory.getPointsDatabase().findPointIds((this.arg as FieldNote).b, null)
            }
            5 -> {
                // arg is the list the picker will show; it is cleared first so that a rerun does
                // not add duplicates.
                @Suppress("UNCHECKED_CAST")
                val apps = this.arg as java.util.ArrayList<ResolveInfo>
                val appsOnly = this.pickAppsOnly
                val showAll = !appsOnly
                val defaultLogger: ILogger = LoggerDefault
                var error: String?
                try {
                    apps.clear()
                    val packageManager: PackageManager = AppContextHolder.context.packageManager
                    // Without appsOnly, every activity handling the MAIN action is listed; with
                    // it, only launcher entries.
                    val intent = Intent("android.intent.action.MAIN", null)
                    if (appsOnly) {
                        intent.addCategory("android.intent.category.LAUNCHER")
                    }
                    val list = packageManager.queryIntentActivities(intent, 0)
                    val size = list.size
                    for (i in 0 until size) {
                        val info = list[i]
                        val label = info.loadLabel(packageManager).toString()
                        // Entries whose label is empty after trimming spaces and control
                        // characters are skipped.
                        if (!TextUtils.isEmpty(label.trim { it <= ' ' })) {
                            apps.add(info)
                        }
                    }
                    // Sorts by the label the user sees; loadLabel is called again for each
                    // comparison.
                    apps.sortWith(compareBy { it.loadLabel(packageManager).toString() })
                    // A null result tells finish that the list loaded without error.
                    error = null
                } catch (e: RuntimeException) {
                    val category = LogCategory.CORE
                    if (category.minLevel.priority <= 6) {
                        (KmpLogger.logger ?: defaultLogger)
                            .logE(KmpLogger.getTag(category, null), "getInstalledApps($showAll)", e)
                    }
                    error = ResourceUtils.getString(R.string.unable_to_load_list_of_applications)
                } catch (e: Exception) {
                    val category = LogCategory.CORE
                    if (category.minLevel.priority <= 6) {
                        (KmpLogger.logger ?: defaultLogger)
                            .logE(KmpLogger.getTag(category, null), "getInstalledApps($showAll)", e)
                    }
                    error = ResourceUtils.getString(R.string.unexpected_problem)
                }
                this.result = error
            }
            6 -> {
                val name = this.arg as String
                // The archive is unzipped into a folder under the skins directory, named after the
                // sanitized skin name.
                val file = CustomUserActivity.getSkinFile(name)
                try {
                    val directory = SkinsDirectory
                    val root = CommonUtils.getDirectory(directory)
                    val fileName = FileUtils.sanitizeFileName(name)
                    // result is set only when at least one entry was extracted. On an empty
                    // archive or an exception it stays null, and finish reports a wrong
                    // extraction.
                    if (UtilsZip.unzip(file, File(root, fileName), null, false).size > 0) {
                        val extractRoot = CommonUtils.getDirectory(directory)
                        val extractName = FileUtils.sanitizeFileName(name)
                        this.result = File(extractRoot, extractName)
                    }
                } catch (e: Exception) {
                    Logger.logError(e, "doInBackground($name)")
                }
            }
            else -> {
                // Reached by mode 7 and by any other mode without its own branch.
                val location = this.arg as Location
                val response = AddressLookup.getAddress(location.Z, location.E0)
                // Only a success stores the address list. Every other state, null included, is
                // only logged at debug level, so result stays null and finish shows the
                // cannot-load-address toast.
                when (response) {
                    is ResourceSuccess -> this.result = response.data as List<*>
                    is ResourceError, is IdleState, is ResourceLoading, null -> {
                        val category = LogCategory.CORE
                        if (category.minLevel.priority <= 3) {
                            (KmpLogger.logger ?: LoggerDefault)
                                .logD(KmpLogger.getTag(category, null), "doInBackground(), result: $response", null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Mode 7 labels the task with the searching text; other modes use the inherited label.
     */
    override fun getLabel(): CharSequence? {
        return when (this.mode) {
            7 -> ResourceUtils.getString(R.string.searching)
            else -> super.getLabel()
        }
    }

    /**
     * Only mode 3, the folder list loader, reports itself special; the other modes defer to the
     * parent.
     */
    override fun isSpecial(): Boolean {
        return when (this.mode) {
            3 -> true
            else -> super.isSpecial()
        }
    }

    /**
     * Applies result to the host after visit has run; each branch casts host and result to the
     * types its mode stored.
     */
    override fun finish() {
        when (this.mode) {
            0 -> {
                Objects.toString(this.result as BackupResult?)
                // null means either no provider config was found or nothing was added; in that
                // case the toaster's current stack is shown.
                val backupResult = this.result as BackupResult?
                if (backupResult == null) {
                    Toaster.showCurrentStack()
                } else if (backupResult is BackupSuccess) {
                    // The list is refreshed first, and the new provider is selected in the refresh
                    // callback so that the refreshed list can already contain it.
                    val provider = backupResult.value as ProviderSimple
                    (this.host as WmsProviderListFragment).refresh(true) {
                        (this.host as WmsProviderListFragment).selectProvider(provider)
                    }
                    Toaster.showShort(R.string.process_successful)
                } else {
                    // Any other BackupResult carries a message, which is shown as is.
                    Toaster.showMessage(backupResult.message)
                }
            }
            1 -> {
                val defaultLogger: ILogger = LoggerDefault
                val behavior = this.host as ThemeCloseBehavior
                val fragment = this.result as ThemeLayersFragment
                // BACK_ON_THEME_SELECTION leaves through the activity's back handling, and does
                // nothing if the fragment has no activity.
                if (behavior == ThemeCloseBehavior.BACK_ON_THEME_SELECTION) {
                    fragment.activity?.onBackPressed()
                } else if (behavior == ThemeCloseBehavior.CLOSE_ON_THEME_SELECTION) {
                    // The close is posted through runOnMainThreadDelayed rather than called in
                    // place.
                    ViewUtils.runOnMainThreadDelayed(0L) { fragment.close() }
                } else {
                    // With neither behavior, the theme's layers decide what happens: when present
                    // they are offered for selection, otherwise the screen closes.
                    val layers = (fragment.getPreference() as PrefMapVectorV4Theme).layers
                    val theme = this.arg as MapTheme
                    if (layers != null) {
                        val category = LogCategory.CORE
                        if (category.minLevel.priority <= 3) {
                            (KmpLogger.logger ?: defaultLogger)
                                .logD(KmpLogger.getTag(category, null), "onPostExecute($theme), done, offer layers", null)
                        }
                        // Layers are offered only while the fragment is added; a detached fragment
                        // gets nothing and is not closed.
                        if (fragment.isAdded) {
                            fragment.offerLayers(theme.id, layers)
                        }
                    } else {
                        val category = LogCategory.CORE
                        if (category.minLevel.priority <= 3) {
                            (KmpLogger.logger ?: defaultLogger)
                                .logD(KmpLogger.getTag(category, null), "onPostExecute($theme), done, no layers, close", null)
                        }
                        ViewUtils.runOnMainThreadDelayed(0L) { fragment.close() }
                    }
                }
            }
            2 -> {
                // A null path and an empty path both count as failure.
                if (TextUtils.isEmpty(this.result as String?)) {
                    Toaster.showUnexpectedError()
                } else {
                    val activity = this.host as BaseDrawerActivity
                    val path = this.result as String
                    // The file is opened with the VIEW action and the KML MIME type, limited to
                    // the package set below, and started from the drawer activity.
                    val intent = AppHelpers.createFileIntent(
                        File(Objects.requireNonNull(path)),
                        "android.intent.action.VIEW",
                        "application/vnd.google-earth.kml+xml"
                    )
                    intent.setPackage("com.google.earth")
                    IntentHelper.startActivityOptions(activity, intent)
                }
            }
            3 -> {
                val fragment = this.host as PoiFolderDetailFragment
                val items = fragment.items
                // Rows are shown only for a non-null result, while the fragment is resumed and the
                // task is not stopped. Every other case ends in the no-data warning below, and
                // cancelLoading runs when the fragment is no longer resumed.
                @Suppress("UNCHECKED_CAST")
                val loaded = this.result as java.util.ArrayList<ListItemParams>?
                if (loaded != null) {
                    if (!fragment.resumed) {
                        fragment.cancelLoading()
                        Logger.logWarning("shouldContinue(), view not active")
                    } else {
                        if (!this.stopped) {
                            // Drops the fragment's reference to this task before the batch is
                            // appended.
                            fragment.loadTask = null
                            items.addAll(loaded)
                            // The offset grows by 100 for each finished batch, whatever the batch
                            // size: 0, then 100, then 200. visit passes it to the query as the
                            // offset.
                            fragment.page += 100
                            (this.result as java.util.ArrayList<*>).size
                            items.size
                            IntentApiHelper.hideViewWithCallback(fragment.bottomLoading, TransitionStyle.ALPHA)
                            // The empty check covers all rows shown so far, so an empty later
                            // batch keeps the existing rows and shows no empty state.
                            if (items.size == 0) {
                                val detailMode = fragment.detailMode
                                val switcher = fragment.list
                                // detailMode 2 explains the empty area using the value 20000
                                // formatted in the user's length units.
                                if (detailMode == 2) {
                                    val title = AnnotatedText(R.string.no_data_in_list, *arrayOf<AnnotatedText>())
                                    val distance = FormatUtils.lengthUnits.formatValue(20000.0).toString()
                                    val description = AnnotatedText(
                                        R.string.no_points_around_X,
                                        *arrayOf(AnnotatedText(distance))
                                    )
                                    switcher.showInfoState(R.drawable.ill_empty, title, description)
                                } else if (detailMode == 3) {
                                    // detailMode 3 asks for at least two characters, matching the
                                    // check in visit, and shows the search field with its text
                                    // preselected so the user can type.
                                    val title = AnnotatedText(R.string.no_data_in_list, *arrayOf<AnnotatedText>())
                                    val minChars = 2.toString()
                                    val description = AnnotatedText(
                                        R.string.no_points_filter_add_at_least_X_chars,
                                        *arrayOf(AnnotatedText(minChars))
                                    )
                                    switcher.showInfoState(R.drawable.ill_empty, title, description)
                                    fragment.search.view!!.visibility = View.VISIBLE
                                    ViewUtils.preselectText(fragment.search.view!!)
                                } else {
                                    val title = AnnotatedText(R.string.no_data_in_list, *arrayOf<AnnotatedText>())
                                    val description = AnnotatedText(
                                        R.string.selected_folder_does_not_contain_any_data,
                                        *arrayOf<AnnotatedText>()
                                    )
                                    switcher.showInfoState(R.drawable.ill_empty, title, description)
                                }
                            } else {
                                // The first non-empty batch builds the adapter over items, the
                                // click handling and the paging scroll listener. Later batches
                                // only notify the adapter, because items is the list it was built
                                // from.
                                if (fragment.listView.adapter == null) {
                                    ListBuilder(fragment.host).onItemClicks(items) { item: ListItemParams ->
                                        fragment.onItemClick(item)
                                    }.attachTo(fragment.listView)
                                    val view = fragment.listView
                                    val layoutManager = view.layoutManager
                                    view.addOnScrollListener(PagingScrollListener(fragment, layoutManager, 1))
                                } else {
                                    fragment.listView.adapter!!.notifyDataSetChanged()
                                }
                                // The search field is GONE in detailMode 2 and VISIBLE otherwise.
                                fragment.search.view!!.visibility = if (fragment.detailMode == 2) 8 else 0
                                fragment.list.postLoadingVisibility(false)
                            }
                            // A saved placeholder is restored into the list once and then dropped.
                            val placeholder = fragment.placeholder
                            if (placeholder != null) {
                                placeholder.restoreToView(fragment.listView)
                                fragment.placeholder = null
                            }
                            fragment.host.updateTitle()
                            // Returning here skips the no-data warning, which every other path
                            // reaches.
                            return
                        }
                        Logger.logWarning("shouldContinue(), already canceled")
                    }
                }
                Logger.logWarning("onPostExecute(), no data")
            }
            4 -> {
                val fragment = this.host as LogsManagerFragment
                // A null array and an empty array both lead to the wrong-item toast in the else
                // branch.
                val ids = this.result as LongArray?
                if (ids != null && ids.size != 0) {
                    // A single id opens that point directly from the points database.
                    if (ids.size == 1) {
                        val database = ConfigFactory.getPointsDatabase()
                        val data = database.getItem((this.result as LongArray)[0])
                        val point = data as Point
                        val dataStore = LocusUtils.getDataStore()
                        val activity = fragment.activity
                        dataStore.openPoint(activity as BaseActivity, point)
                    } else {
                        // Several ids are shown as a list in a dialog; each id is looked up in the
                        // item cache and must be found there.
                        val items = java.util.ArrayList<ListItemParams>()
                        for (id in ids) {
                            val point = MapItemCache.findPointById(id)!!
                            items.add(GeoDataUtils.buildDescription(point, 2))
                        }
                        // dialog is assigned only after the view is built. The click handler reads
                        // it when a row is tapped, and by then it holds the shown dialog.
                        var dialog: AppDialog? = null
                        val activity = fragment.requireActivity()
                        val view = ListBuilder(activity).onPositionClicks(items) { position: Int ->
                            dialog?.dismiss()
                            fragment.openItem(items[position])
                        }.createRecyclerView()
                        val builder = DialogBuilder(fragment.requireActivity(), true)
                        builder.setTitle(R.string.items, R.drawable.ic_points)
                        builder.contentView = view
                        builder.fullHeight = true
                        val created = builder.create(builder.size)
                        dialog = created
                        created.show()
                    }
                } else {
                    val text = ResourceUtils.getStringFormat(arrayOf<Any>((this.arg as FieldNote).b), R.string.wrong_item_x)
                    val toast = ToastBuilder(MessageType.INFO, ToastDuration.SHORT)
                    toast.text = text
                    toast.show(0L)
                }
            }
            5 -> {
                val duration = ToastDuration.SHORT
                val fragment = this.host as PickAppFragment
                // If the picker switched between apps and screens after this task was created, the
                // result belongs to the other setting and is dropped.
                if (fragment.appsOnly != pickAppsOnly) return
                @Suppress("UNCHECKED_CAST")
                val apps = this.arg as java.util.ArrayList<ResolveInfo>
                // An empty list shows the error text from visit, or an empty text when there was
                // no error.
                val error = this.result as String?
                if (apps.isEmpty()) {
                    val switcher = fragment.loadingSwitcher
                    val message = error?.toString() ?: ""
                    switcher.showError(AnnotatedText(message))
                } else {
                    val items = java.util.ArrayList<ListItemParams>()
                    for (info in apps) {
                        val packageManager = AppContextHolder.context.packageManager
                        items.add(ContentHelpers.createAppItem(info, packageManager, true))
                        // the row carries its app, which the picker hands back on a click
                        items[items.size - 1].payload = info
                    }
                    val builder = ListBuilder(fragment.act)
                    val adapter = builder.setItems(items, withIcons = true)
                    // With hints enabled, a hint view is inflated into a new layout, and that
                    // layout is added as the list header.
                    if (FeatureFlags.isHintEnabled) {
                        val context = adapter.context
                        val layout = LinearLayout(context)
                        DeviceUtils.inflateColoredHintView(R.layout.view_styled_colored_hint_info, layout, "") {
                            HintViewAction(fragment, 1).invoke(it)
                        }
                        adapter.addHeader(layout)
                    }
                    builder.onItemClick = { item -> fragment.onAppSelected(item) }
                    builder.setDefaultDivider()
                    builder.enableFastScroll()
                    builder.attachTo(fragment.recyclerView)
                    // The toast reports the count of loaded entries, worded as apps or as screens
                    // according to the picker's setting.
                    if (fragment.appsOnly) {
                        val text = ResourceUtils.getStringFormat(arrayOf<Any>(apps.size), R.string.loaded_X_apps)
                        val toast = ToastBuilder(MessageType.INFO, duration)
                        toast.text = text
                        toast.show(0L)
                    } else {
                        val text = ResourceUtils.getStringFormat(arrayOf<Any>(apps.size), R.string.loaded_X_screens)
                        val toast = ToastBuilder(MessageType.INFO, duration)
                        toast.text = text
                        toast.show(0L)
                    }
                    fragment.loadingSwitcher.postLoadingVisibility(true)
                }
            }
            6 -> {
                val duration = ToastDuration.MEDIUM
                val activity = this.host as CustomUserActivity
                try {
                    // A null directory means extraction failed in visit.
                    val directory = this.result as File?
                    if (directory != null) {
                        // Nothing is built when the extracted skin has no main layout.
                        val layoutPath = CustomUserActivity.findMainLayout(directory.absolutePath)
                        if (layoutPath == null) {
                            val toast = ToastBuilder(MessageType.WARNING, duration)
                            toast.text = "DEV: Problem - cannot get main.xml layout file!"
                            toast.show(0L)
                        } else {
                            val name = this.arg as String
                            val absolutePath = (this.result as File).absolutePath
                            // colors.xml and styles.xml are read from the skin's values folder,
                            // next to the main layout bytes.
                            val colorsPath = (this.result as File).absolutePath + "/values/colors.xml"
                            val colors = FileUtils.loadBytes3(-1, File(colorsPath))
                            val stylesPath = (this.result as File).absolutePath + "/values/styles.xml"
                            val styles = FileUtils.loadBytes3(-1, File(stylesPath))
                            val layout = FileUtils.loadBytes3(-1, File(layoutPath))
                            val screen = ScreenBuilder(
                                activity,
                                name,
                                absolutePath,
                                colors,
                                styles,
                                layout,
                                CustomUserActivity.savedState
                            )
                            // The container is emptied before the child check, so a skin without
                            // children leaves it empty and shows a warning.
                            activity.container.removeAllViews()
                            if (screen.hasChildren()) {
                                ViewHelper.setTitle(activity, this.arg as String)
                                // The skin is stored on the activity before its listeners are
                                // attached and it resumes, and its root view is added last.
                                activity.skinHolder = screen
                                val settings = screen.settings
                                // Action bar visibility follows the skin settings; without
                                // settings the action bar is left as it is.
                                if (settings != null) {
                                    if (settings.showActionBar) {
                                        activity.supportActionBar?.show()
                                    } else {
                                        activity.supportActionBar?.hide()
                                    }
                                }
                                activity.attachSkinListeners()
                                activity.resumeSkin()
                                val group = activity.container
                                val rootView = screen.rootGroup
                                rootView.requestLayout()
                                // The skin's root fills the container.
                                group.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            } else {
                                val toast = ToastBuilder(MessageType.WARNING, duration)
                                toast.text = "DEV: Problem - not valid!"
                                toast.show(0L)
                            }
                        }
                    } else {
                        val toast = ToastBuilder(MessageType.WARNING, duration)
                        toast.text = "Problem with skin - wrongly extracted!"
                        toast.show(0L)
                    }
                } catch (e: Exception) {
                    // Any exception while building the skin is logged and shown as a warning
                    // toast.
                    Logger.logError(e, "onPostExecute(" + (this.result as File?) + ")")
                    val text = "Problem with skin - ex:" + e.toString()
                    val toast = ToastBuilder(MessageType.WARNING, duration)
                    toast.text = text
                    toast.show(0L)
                }
                // The progress indicator is hidden on every path, including failures.
                activity.hideProgress()
            }
            else -> {
                val activity = this.host as PointScreenEditActivity
                // Only the first entry of the address list is used; a null or empty list leads to
                // the cannot-load-address toast.
                val addresses = this.result as List<*>?
                val point: Point? = if (addresses != null) {
                    addresses.firstOrNull() as Point?
                } else {
                    null
                }
                if (point == null) {
                    val text = ResourceUtils.getString(R.string.cannot_load_address)
                    val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                    toast.text = text
                    toast.show(0L)
                } else {
                    // All five rows are written, so no text from an earlier lookup remains in
                    // them.
                    fillField(activity.phContStreet, point, 50)
                    fillField(activity.phContCity, point, 51)
                    fillField(activity.phContRegion, point, 52)
                    fillField(activity.phContCountry, point, 54)
                    fillField(activity.phContPostCode, point, 53)
                }
            }
        }
    }

    /**
     * Holds the static helper that finish uses for the point editor rows.
     */
    companion object {

        // writes the point's address parameter into the row, or an empty text if missing
        @JvmStatic
        fun fillField(phRow: PointScreenTextRow, point: Point, direction: Int) {
            val value = if (point.hasParameter(direction)) point.getParameter(direction) else ""
            phRow.editText.setText(value)
        }
    }
}
