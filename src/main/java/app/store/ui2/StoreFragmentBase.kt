package app.store.ui2

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradenia.android.library.androidCore.ui.views.PanelInfoView
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert
import app.service.WakeLockHolder

import androidx.core.app.AlarmManagerCompat
import app.alarmstate.GpsActionRunnable
import app.attachment.ContentLambda
import app.bluetooth.ContentInfoWrapper
import app.config.AppFlags
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.listeners2.Utils
import app.locus.util.AppHelpers
import app.logging.LogCategories
import app.receivers.MultiReceiver
import lambda.function.Action
import app.store.ui.StoreItemAdapter
import app.store.ui.StoreSectionHolder
import app.store.ui.StoreViewMode
import app.system.AndroidVersion
import app.ui6.AnnotatedText as UiText
import app.views.ViewUtils
import location.listener.LocationHostListener
import location.source.GpsLocationSource
import location.source.NmeaLocationSource
import locus.api.objects.extra.Location
import weltatra.android.locus.R

/**
 * Base class for store fragments containing GPS connectivity.
 */
abstract class StoreFragmentBase {

    // shared fields, their content depends on the constructor used
    val host: Any?
    @JvmField
    val panelInfo: Any?

    @JvmField
    val locationManager: Any?
    @JvmField
    var alarmManager: Any? = null
    /**
     * Fields are shared by both constructors and hold different types depending on which one ran.
     * Each method casts to the type it expects, so calling a method meant for the other
     * constructor throws ClassCastException.
     */
    var wakeLock: Any? = null

    /**
     * Holds an NmeaLocationSource in the GPS constructor and the header LinearLayout in the view
     * constructor.
     */
    val contentLayout: Any?

    @JvmField
    val pendingEnableIntent: Any?
    @JvmField
    val pendingDisableIntent: Any?
    val multiReceiver: Any?

    // number of items already displayed by the adapter
    var itemCount: Int = 0

    /**
     * Construct the GPS connection part.
     * @param context current context
     */
    constructor(context: Context, host: GpsLocationSource) {
        this.host = host

        // prepare location manager
        locationManager = AppContextHolder.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // create listener attached to host
        panelInfo = LocationHostListener(host)

        // create system services
        alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        contentLayout = NmeaLocationSource()
        pendingEnableIntent = Utils.getBroadcastPendingIntent(Intent("INTENT_ACTION_ENABLE_LOC"), context)
        pendingDisableIntent = Utils.getBroadcastPendingIntent(Intent("INTENT_ACTION_DISABLE_LOC"), context)
        multiReceiver = MultiReceiver(this, 14)
        // The wake lock is created only when the flag allows it and the preference is on.
        // Otherwise it stays null, which the log below reports as unsupported.
        if (!AppFlags.skipWakeLock && PrefsExpert.useWakeLock.value) {
            wakeLock = WakeLockHolder("GpsConnection")
        }

        // log these info (warning level)
        val category = LogCategories.location
        // The threshold 5 matches the warning level used by logW, so the message string is built
        // only when the category would accept it.
        if (category.minLevel.priority <= 5) {
            (Logger.logger ?: LoggerDefault).logW(
                Logger.createTag(category, null),
                "init, wake lock supported:${wakeLock != null}",
                null
            )
        }
    }

    /**
     * Construct the store screen content views.
     *
     * @param fragment parent store fragment
     * @param layoutInflater current layout inflater
     * @param container container for created base view
     */
    constructor(
        fragment: StoreScreenFragment,
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ) {
        // addSection reads the fragment back from multiReceiver, so this must stay a
        // StoreScreenFragment.
        multiReceiver = fragment
        this.host = layoutInflater

        // set layout and recycler view
        val root = layoutInflater.inflate(R.layout.store_screen_content, container, false)
        // The root view is kept here, and the recycler view is kept in wakeLock.
        locationManager = root

        // set noDataView
        panelInfo = root.findViewById<PanelInfoView>(R.id.view_no_data)

        // prepare recycler view layout
        val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view_base)

        // set recycler view column count
        val columnCount = ResourceUtils.getIntRes(R.integer.store_detail_num_of_columns)
        val glm = GridLayoutManager(fragment.act, columnCount).apply {
            spanSizeLookup = AuthUser(columnCount, recyclerView)
        }
        recyclerView.layoutManager = glm
        // layoutManager is non-null here because it was assigned on the line above.
        recyclerView.addOnScrollListener(ImageTint(this, recyclerView.layoutManager!!, 0))
        wakeLock = recyclerView

        // prepare recycler view extra
        contentLayout = LinearLayout(fragment.act).apply {
            orientation = LinearLayout.VERTICAL
        }
        pendingEnableIntent = FrameLayout(fragment.act).apply {
            val padding = ResourceUtils.getDimenPixels(R.dimen.component_padding)
            setPadding(padding, padding, padding, padding)
        }
        pendingDisableIntent = ProgressBar(fragment.act).apply {
            // The progress bar lives inside the footer and starts hidden. onNewDataLoaded hides it
            // again once new items arrive.
            visibility = View.GONE
            (pendingEnableIntent as ViewGroup).addView(this)
        }
    }

    /** Inflater of the store screen content (view constructor). */
    val inflater: LayoutInflater
        get() = host as LayoutInflater

    /** Layout above the list that the screen's sections and rows are added to (view constructor). */
    val container: LinearLayout
        get() = contentLayout as LinearLayout

    /** Root view of the store screen content (view constructor). */
    val root: View
        get() = locationManager as View

    /** Show [adapter] as the screen's list, see [attachAdapter]. */
    fun addList(adapter: StoreItemAdapter) = attachAdapter(adapter)

    /** Show the empty panel instead of the list, see [showNoData]. */
    fun showEmpty(title: UiText, description: UiText?) = showNoData(title, description)

    /** Show the items loaded since the last call, see [onNewDataLoaded]. */
    fun refreshContent() = onNewDataLoaded()

    /** The location source this provider works for (GPS constructor), see [host]. */
    val owner: Any?
        get() = host

    /**
     * Bring the provider in line with the current auto-off state (GPS constructor): search again,
     * with the disable timer only while sleep is active, see [setToSearchMode].
     */
    fun updateMode() = setToSearchMode()

    /** See [setToSearchMode]. */
    fun setToSearchMode2() = setToSearchMode()

    /** See [setToSleepMode]. */
    fun setToSleepMode2() = setToSleepMode()

    /**
     * Add a section with its own list into the header layout.
     * @param section section definition
     */
    fun addSection(section: StoreSection) {
        val header = contentLayout as LinearLayout
        val activity = (multiReceiver as StoreScreenFragment).act
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.store_list_section_item, header, false)
        val holder = StoreSectionHolder(view)
        val title = section.title
        val actionView = holder.actionView
        val titleView = holder.titleView
        // Both views are hidden only when there is no title and no click listener. A listener with
        // an empty title still shows the action.
        if (title.isEmpty() && section.onMoreClick == null) {
            ViewUtils.hide(titleView, null)
            ViewUtils.hide(actionView, null)
        } else {
            titleView.text = title
            if (section.onMoreClick != null) {
                ViewUtils.show(actionView, null)
                actionView.setOnClickListener(section.onMoreClick)
            } else {
                // INVISIBLE keeps the action's space in the row instead of removing it.
                ViewUtils.setVisibilityAnimated(actionView, View.INVISIBLE, null)
            }
        }

        // prepare list of the section
        val list = holder.recyclerView
        // Each section brings its own layout manager, because a RecyclerView will not take a
        // LayoutManager already attached to another.
        list.layoutManager = section.layoutManager as GridLayoutManager
        val adapter = StoreItemAdapter(
            activity,
            section.items,
            section.viewMode,
            ContentInfoWrapper(activity)
        )
        adapter.itemWidth = section.itemWidth
        list.adapter = adapter
        header.addView(view)
    }


    // ##########################################
    // ############ ABSTRACT METHODS ############
    // ##########################################

    abstract fun onDataLoadStarted()

    abstract fun onGpsStateChanged()

    abstract fun onMenuItemSelected(itemId: Int): Boolean

    abstract fun onSearchDismissed()

    abstract fun onSearchResult(input: Action)


    // ##########################################
    // ########## PUBLIC HELP METHODS ############
    // ##########################################

    /**
     * Start GPS sensor search.
     */
    fun setToSearchMode() {
        val category = LogCategories.location
        if (category.minLevel.priority <= 5) {
            (Logger.logger ?: LoggerDefault).logW(
                Logger.createTag(category, null),
                "setToSearchMode(), enabled: ${Prefs.gpsAutoOff.isSleepActive}",
                null
            )
        }

        // disable current alarms
        val alarm = alarmManager as AlarmManager
        // Both timers are cancelled first, so at most one enable or disable alarm is pending
        // afterwards.
        alarm.cancel(pendingEnableIntent as PendingIntent)
        alarm.cancel(pendingDisableIntent as PendingIntent)

        // update GPS state
        (host as GpsLocationSource).handler.post(GpsActionRunnable(this, 0))

        // if auto-off is active, schedule the disable timer
        val autoOff = Prefs.gpsAutoOff
        if (autoOff.isSleepActive) {
            // maxSearchTime is in seconds. For example, 60 gives a trigger 60 000 ms after now on
            // the wall clock used by RTC_WAKEUP.
            val triggerAt = System.currentTimeMillis() + autoOff.maxSearchTime * 1000
            val intent = pendingDisableIntent as PendingIntent
            // On Android 12 and newer, exact alarms need a permission. Without it, the inexact
            // idle-allowed alarm is used instead.
            if (AndroidVersion.isAndroid12OrNewer && !AlarmManagerCompat.canScheduleExactAlarms(alarm)) {
                alarm.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, intent)
                return
            }
            // The exact alarm can still be refused at call time. The catch falls back to the
            // inexact alarm, so a timer is always set.
            try {
                alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, intent)
            } catch (e: SecurityException) {
                val errCategory = LogCategory.DEFAULT
                if (errCategory.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).logW(
                        Logger.createTag(errCategory, null),
                        "setAlarmWhileIdle(), exact alarm refused",
                        e
                    )
                }
                alarm.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, intent)
            }
        }
    }

    /**
     * Set fragment to sleep mode.
     */
    fun setToSleepMode() {
        // debug level
        val category = LogCategories.location
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.createTag(category, null),
                "setToSleepMode()",
                null
            )
        }

        // disable current timers
        val alarm = alarmManager as AlarmManager
        alarm.cancel(pendingEnableIntent as PendingIntent)
        alarm.cancel(pendingDisableIntent as PendingIntent)

        // update GPS state
        (host as GpsLocationSource).handler.post(GpsActionRunnable(this, 3))

        // if auto-off is active, schedule the enable timer
        val autoOff = Prefs.gpsAutoOff
        if (autoOff.isSleepActive) {
            // pauseLength is in seconds and is multiplied as a Long. For example, 300 gives 300
            // 000 ms from now.
            val triggerAt = autoOff.pauseLength * 1000L + System.currentTimeMillis()
            val intent = pendingEnableIntent as PendingIntent
            // The same exact-alarm fallback as in setToSearchMode applies, this time for the
            // enable timer.
            if (AndroidVersion.isAndroid12OrNewer && !AlarmManagerCompat.canScheduleExactAlarms(alarm)) {
                alarm.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, intent)
                return
            }
            try {
                alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, intent)
            } catch (e: SecurityException) {
                val errCategory = LogCategory.DEFAULT
                if (errCategory.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).logW(
                        Logger.createTag(errCategory, null),
                        "setAlarmWhileIdle(), exact alarm refused",
                        e
                    )
                }
                alarm.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, intent)
            }
        }
    }

    /**
     * Notify attached adapter about newly loaded items.
     */
    fun onNewDataLoaded() {
        // alarmManager holds the adapter only after attachAdapter. Before that it is null and only
        // a warning is logged.
        val adapter = alarmManager as StoreItemAdapter?
        if (adapter != null) {
            val size = adapter.items.size
            val loaded = itemCount
            // When the count is unchanged, nothing is notified and the progress bar is left as it
            // is.
            if (size != loaded) {
                val added = size - loaded
                // The inserted range counts back from the footer at the end of the adapter. For
                // example, 20 loaded items, 30 now present and adapter.itemCount 32 give added 10
                // and positions 21 to 30.
                adapter.notifyItemRangeInserted(adapter.itemCount - 1 - added, added)
                itemCount = size
                ViewUtils.hide(pendingDisableIntent as ProgressBar, null)
            }
        } else {
            val category = LogCategory.DEFAULT
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).logW(
                    Logger.createTag(category, "StoreFragmentBase"),
                    "onNewDataLoaded(), incorrectly set adapter",
                    null
                )
            }
        }
    }

    /**
     * Attach given adapter to recycler view within a form of a list.
     * @param adapter adapter to attach
     */
    fun attachAdapter(adapter: StoreItemAdapter) {
        // prepare adapter
        alarmManager = adapter
        val recyclerView = wakeLock as RecyclerView
        recyclerView.adapter = adapter
        adapter.addHeader(contentLayout as LinearLayout)
        adapter.addFooter(pendingEnableIntent as FrameLayout)
        // This records the baseline, so the next onNewDataLoaded reports only items added after
        // attaching.
        itemCount = adapter.items.size

        // hide empty panel and show the list
        ViewUtils.hide(panelInfo as PanelInfoView, null)
        // The list is shown only after the empty panel is hidden. showNoData does the reverse, so
        // the two never show together.
        ViewUtils.configure(recyclerView, ContentLambda(20))
        ViewUtils.show(recyclerView, null)
    }

    /**
     * Handle newly received location.
     * @param loc found location
     * @param firstFix whether it is the first GPS fix
     */
    fun handleNewLocation2(loc: Location?, firstFix: Boolean) {
        // debug level
        val category = LogCategories.location
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.createTag(category, null),
                "handleNewLocation(${AppHelpers.locationToString(loc)}, $firstFix)",
                null
            )
        }

        // add new location
        (contentLayout as NmeaLocationSource).onLocation(loc)
        (host as GpsLocationSource).onNewLocation(loc, firstFix)
    }

    /**
     * Show empty panel instead of the list.
     * @param title panel title
     * @param description panel description
     */
    fun showNoData(title: UiText, description: UiText?) {
        val panel = panelInfo as PanelInfoView
        panel.setContent(R.drawable.ill_empty, title, description)
        ViewUtils.show(panel, null)
        // The list is hidden whenever the empty panel is shown.
        val recyclerView = wakeLock as RecyclerView
        ViewUtils.hide(recyclerView, null)
    }
}
