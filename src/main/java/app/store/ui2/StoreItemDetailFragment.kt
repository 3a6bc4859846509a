/*
 * Shows the detail screen for one store item and keeps its action buttons in step with the
 * account's purchase state and any queued download of that item. refreshContent reads the item for
 * viewId from the activity's view model. It then fills the header, labels, gallery, info rows,
 * route statistics and description, and calls updateFromQueue, which finds the matching task and
 * passes it to updateActionState. updateActionState shows download progress while a task is active
 * and otherwise calls updateControls, which picks the left and right buttons from the purchase
 * status, item type and version checks. Purchase and download dialogs come from doPurchase and
 * doDownload, and task events on the main thread re-run updateActionState for this item's tasks.
 */
package app.store.ui2

import account.AccountManager
import app.analytics.AnalyticsLogger as AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.ui.unit.dp
import androidx.core.widget.NestedScrollView
import app.locus.util2.LocusUtils as AppModules
import app.locus.util2.FeatureFlags
import appinfo.AppInfo
import kotlinx.coroutines.flow.flowOf
import app.callback.ResultListener as PurchaseSource
import app.geocache.WaypointUtils
import com.dradenia.android.library.androidCore.ui.containers.labelView.LabelViewLayout
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import com.dradenia.android.library.attachments.presentation.feature.panel.AttachmentsPanelView
import com.dradenia.android.library.store.domain.model.profile.AvailableItem
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail
import com.dradenia.locus.api.v2.server.data.StoreItemVersion
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView
import com.dradenia.locus.features.store.gui.StoreActivity
import com.dradenia.locus.features.tasksQueue.actions.ActionDownloadStore
import com.dradenia.locus.features.tasksQueue.tasks.Task
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction
import app.ads.ProgressCallback
import app.ads.appendImage as appendImage2
import app.ads.appendImage as appendImageWithDefaults
import app.ads.appendStyledText
import config.ConfigLoader
import app.context.AppContextHolder
import app.context.FormatUtils
import app.context.ResourceUtils
import app.countries2.CountryFlags
import app.dashboard5.DashboardBinder
import app.dashboard3.DashboardItems
import app.dialog.DialogBuilder
import app.events3.TaskActionHolder as TaskActionEvent
import app.events3.TaskHolder as TaskEvent
import flags.PoiFlagSlot
import formatters.DashboardFormatter
import org.locationtech.jts.geom.MultiPolygon as GeoPolygon
import org.locationtech.jts.geom.Polygon as GeoRectangle
import header.HeaderImageState
import kotlin.jvm.internal.Ref.IntRef as IntHolder
import app.net2.HtmlUtils as TextFormatter
import app.ui6.RemoteUriImage
import jsonutils.JsonUtils
import app.locus.background.AppLanguage
import app.actions.ActionClickListener
import app.actions.ViewClickHandler as ItemActionListener
import weltatra.android.locus.R
import app.map.layers.OnlineManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import poi.PoiManager
import app.poi3.PoiFlag
import app.poi3.PoiTriState
import app.ranking.SettingsDefaults as PremiumFeatures
import app.ranking.RankBadges
import routedetails.RouteDetailsHolder
import ui.panel.TextTextPanel as InfoRow
import storefeatures.ActionPoint
import app.actionlist.TrackActions as StoreFeatures
import app.store.ui.StoreGridItemViewHolder
import app.store.ui.StoreViewMode
import app.dispatch9.DisplayMode as PurchaseState
import app.dispatch9.StoreItemHelpers as StoreItemUtils
import app.locus.intents.IntentApiHelper
import app.dispatch9.buildPhotoAttachments
import app.dispatch9.buildSubscriptionText
import app.dispatch9.findPurchasedItem
import app.dispatch9.getDisplayPrice
import app.dispatch9.getPurchaseState
import app.dispatch9.getPurchaseStatus
import app.dispatch9.hasWelcomePresent
import app.dispatch9.isSubscriptionType
import app.dispatch9.populateLabels
import app.connectivity.StringUtils as StringHelper
import app.activity2.RadioChoiceGroup as CancelSubscriptionListener
import taskmanager.TaskClickListener
import app.tasks3.TaskQueue as TaskManager
import app.size.TaskState
import app.locus.util.AppHelpers
import app.connectivity.StringUtils
import app.graphics.IconBuilder
import app.graphics.DefaultOptions as IconStyle
import graphics.BitmapUtils
import app.graphics.ThemeColors
import app.dispatch8.DispatchRunnable as DispatchTask
import app.dispatch8.MapAccess
import app.dispatch8.TileSourceCatalog
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper
import app.tasks4.StoreDownloadTasks
import app.directions.ActionInvoker
import viewsetup.ViewSetupAction
import geometry.GeometryUtils
import java.util.Arrays

/**
 * Fragment with basic item details.
 */
class StoreItemDetailFragment : StoreScreenFragment() {
    /**
     * Set only in refreshContent from the view model state for viewId, so it stays uninitialized
     * until that state carries an item. onDestroy, onFragmentVisible and isItemTask check
     * isInitialized before reading it, while the button and dialog methods assume it is already
     * set.
     */
    lateinit var item: StoreDataItemDetail

    /** The shown item under the name the click listener reads it by (same as [item]). */
    val itemDetail: StoreDataItemDetail
        get() = item
    /**
     * True when the shown item is the same instance (===) as the item of the view model's current
     * state; refreshContent uses it to show a progress bar in place of an empty description.
     */
    var isSelected: Boolean = false

    /**
     * Root view inflated in onCreateView; the lateinit views below are all looked up from it or
     * its child groups there, before the first refreshContent needs them.
     */
    lateinit var mainView: View
    var listItemView: StoreGridItemViewHolder? = null
    /**
     * Progress group shown by updateActionState while a task for this item exists and has not
     * finished successfully; it holds tvProgress, progressBar and ibHandle.
     */
    lateinit var vgProgress: ViewGroup
    /**
     * Control group holding tvAction and the two buttons; updateControls hides both buttons on
     * every call and then shows only those chosen for the current state.
     */
    lateinit var vgControl: ViewGroup
    lateinit var tvAction: TextView
    /**
     * The two button slots filled by updateControls; which slot carries which action depends on
     * the purchase state and item type.
     */
    lateinit var btnLeft: Button
    lateinit var btnRight: Button
    /**
     * rlContSubs holds the active subscription block filled by updateActionState; rlDownloadOlder
     * holds the older-version row driven by showOlderVersion.
     */
    lateinit var rlContSubs: RelativeLayout
    lateinit var rlDownloadOlder: RelativeLayout
    lateinit var labelLayout: LabelViewLayout
    lateinit var tvProgress: TextView
    lateinit var progressBar: ProgressBar
    lateinit var ibHandle: ImageButton
    lateinit var nsvContent: NestedScrollView

    /**
     * Holder for the route statistics views, created on first need in refreshContent and then
     * reused, because its view stub can be inflated only once.
     */
    var routeDetails: RouteDetailsHolder? = null
    /**
     * These flags are restored in onCreateView, saved in onSaveInstanceState and reported in the
     * analytics event in onDestroy.
     */
    var purchaseGift = false
    var purchaseNew = false
    var purchaseUpdate = false
    var purchaseSubs = false
    var showVideo = false
    @JvmField
    var showGallery = false

    /**
     * Unique ID of current view
     */
    var viewId = ""

    // LIFECYCLE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A null bundle means a fresh start, so the flags keep their false defaults; the keys read
        // here must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            purchaseGift = savedInstanceState.getBoolean("flagPurchaseGift")
            purchaseNew = savedInstanceState.getBoolean("flagPurchaseNew")
            purchaseUpdate = savedInstanceState.getBoolean("flagPurchaseUpdate")
            purchaseSubs = savedInstanceState.getBoolean("flagPurchaseSubs")
            showVideo = savedInstanceState.getBoolean("flagShowVideo")
            showGallery = savedInstanceState.getBoolean("flagShowGallery")
        }
        // Missing arguments or a missing key give an empty viewId, which refreshContent and
        // onFragmentVisible then pass to findState as it is.
        viewId = arguments?.getString("viewId") ?: ""

        mainView = View.inflate(storeActivity(), R.layout.store_screen_item_details, null)
        mainView.tag = this
        IntentApiHelper.addInsetsListener(mainView, ViewSetupAction(21))
        // The !! makes a missing list-item group fail right here with an exception instead of
        // later during binding.
        listItemView = StoreGridItemViewHolder(
            mainView.findViewById<ViewGroup>(R.id.view_group_store_grid_list_item)!!
        )
        vgProgress = mainView.findViewById(R.id.view_group_progress)
        vgControl = mainView.findViewById(R.id.linear_layout_control)
        tvAction = vgControl.findViewById(R.id.text_view_action)
        btnLeft = vgControl.findViewById(R.id.button_action_left)
        btnRight = vgControl.findViewById(R.id.button_action_right)
        rlContSubs = mainView.findViewById(R.id.relative_layout_container_subs)
        rlDownloadOlder = mainView.findViewById(R.id.relative_layout_download_older)
        labelLayout = mainView.findViewById(R.id.label_view_layout_filter)
        tvProgress = vgProgress.findViewById(R.id.text_view_progress)
        progressBar = vgProgress.findViewById(R.id.progress_bar_downloading)
        ibHandle = vgProgress.findViewById(R.id.image_button_cancel_download)
        nsvContent = mainView.findViewById(R.id.scroll_view_content)
        // The subscription hint starts hidden; refreshContent shows it again only when the item's
        // price is included in a subscription and the gold badge is off.
        IntentApiHelper.hideViewWithCallback(
            mainView.findViewById<View>(R.id.colored_hint_view_in_subs_for_free), null
        )
        val hintView = mainView.findViewById<ColoredHintView>(R.id.colored_hint_view_store_item)
        // When isSettingFlag14 is true the general store-item hint is hidden; when false it keeps
        // the visibility set in the layout.
        if (FeatureFlags.isSettingFlag14()) {
            IntentApiHelper.hideViewWithCallback(hintView, null)
        }
        // Must run after all the lookups above: refreshContent reaches updateActionState and
        // updateControls, which read these lateinit views and would throw if any were still unset.
        refreshContent()
        return mainView
    }

    /**
     * Each key written here is read back under the same name in onCreateView.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("flagPurchaseGift", purchaseGift)
        outState.putBoolean("flagPurchaseNew", purchaseNew)
        outState.putBoolean("flagPurchaseUpdate", purchaseUpdate)
        outState.putBoolean("flagPurchaseSubs", purchaseSubs)
        outState.putBoolean("flagShowVideo", showVideo)
        outState.putBoolean("flagShowGallery", showGallery)
    }

    override fun onDestroy() {
        super.onDestroy()
        // isRemoving is true only when the fragment is being removed, so a destroy during
        // recreation of the activity sends no event.
        if (isRemoving) {
            // Without a loaded item there is no id to report, so no event is sent.
            if (::item.isInitialized) {
                val itemId = item.itemId
                val bundle = Bundle()
                bundle.putString("item_id", itemId.toString())
                // Each boolean is sent as a byte, 1 for true and 0 for false; for example
                // purchaseGift true is sent as 1.
                bundle.putByte("purchaseGift", (if (purchaseGift) 1 else 0).toByte())
                bundle.putByte("purchaseNew", (if (purchaseNew) 1 else 0).toByte())
                bundle.putByte("purchaseUpdate", (if (purchaseUpdate) 1 else 0).toByte())
                bundle.putByte("purchaseSubs", (if (purchaseSubs) 1 else 0).toByte())
                bundle.putByte("showVideo", (if (showVideo) 1 else 0).toByte())
                bundle.putByte("showGallery", (if (showGallery) 1 else 0).toByte())
                AnalyticsTracker.logEvent("view_item", bundle)
            }
        }
    }

    // EVENTS

    /**
     * This object is used as display view. In this view we need to act
     * different if it's called first time or if it returns to view. First call we need to
     * wait for valid detail item, but on second call we need to check if there isn't new state
     * of displayed item.
     */
    override fun onFragmentVisible() {
        // First visit with no item yet: at most a debug log is written (when the default category
        // allows level 3), and the screen waits for refreshContent to load the item.
        if (!::item.isInitialized) {
            val category = LogCategory.DEFAULT
            if (category.minLevel.priority <= 3) {
                (Logger.current ?: LoggerDefault).logDebug(
                    Logger.createTag(category, null),
                    "onFragmentVisible(), item not initialized!",
                    null
                )
                return
            }
        } else {
            // On a later visit, the view model state for viewId is compared with the shown item by
            // equals, not identity; a missing state or an equal item leaves the screen as it is.
            val state = storeActivity().viewModel.findState(viewId)
            if (state != null) {
                if (item != state.item) {
                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 3) {
                        (Logger.current ?: LoggerDefault).logDebug(
                            Logger.createTag(category, null),
                            "onFragmentVisible(), new/updated item detected",
                            null
                        )
                    }
                    // A changed item rebuilds the whole screen, including the task state and
                    // buttons.
                    refreshContent()
                    return
                }
            }
        }
    }

    // INTERNAL MANAGEMENT

    fun addDownloadRows(
        detail: StoreDataItemDetail,
        container: LinearLayout,
    ) {
        // The geom string is Base64 decoded and parsed as WKB; an empty string or empty decoded
        // bytes stop the chain with null, so no row is added. Any parsed geometry, whatever its
        // kind, gives the elevation row.
        val geoElevation = detail.geom
            ?.takeIf { it.isNotEmpty() }
            ?.let { Base64.decode(detail.geom, Base64.DEFAULT) }
            ?.takeIf { it.isNotEmpty() }
            ?.let { GeometryUtils.INSTANCE.fromWkb(it) }
        if (geoElevation != null) {
            val title = ResourceUtils.getStringRes(R.string.elevation_data)
            val desc = ResourceUtils.getStringRes(R.string.download_elevation_data)
            // addInfoRow returns the row just added, so the download button attaches to it; the
            // listener receives the item detail and the parsed geometry.
            addInfoRow(container, title, desc)
                .setRightButton(
                    R.drawable.ic_download,
                    ItemActionListener(23, detail, geoElevation)
                )
        }

        // add router info
        AppModules.getDataStore() as StoreFeatures
        // The router row needs the offline router feature; the geometry is then decoded from geom
        // a second time in the same way as above.
        if (PremiumFeatures.offlineRouter.isAvailable()) {
            var geoRouter: Any? = detail.geom
                ?.takeIf { it.isNotEmpty() }
                ?.let { Base64.decode(detail.geom, Base64.DEFAULT) }
                ?.takeIf { it.isNotEmpty() }
                ?.let { GeometryUtils.INSTANCE.fromWkb(it) }

            // Only a Polygon (imported as GeoRectangle) or a MultiPolygon (imported as GeoPolygon)
            // qualifies; points, lines or a failed parse add no router row.
            if (geoRouter is GeoRectangle || geoRouter is GeoPolygon) {
                // for a polygon, use its envelope
                if (geoRouter is GeoPolygon) {
                    // The MultiPolygon is replaced by its envelope geometry, which covers its
                    // bounds, while a plain Polygon is passed on unchanged.
                    geoRouter = geoRouter.envelope
                }

                val title = ResourceUtils.getStringRes(
                    R.string.router_data_download
                )
                val desc = ResourceUtils.getStringRes(
                    R.string.router_data_download_desc
                )
                // The geometry reaches the listener wrapped in a Ref.ObjectRef, together with this
                // fragment.
                addInfoRow(container, title, desc)
                    .setRightButton(
                        R.drawable.ic_download,
                        ItemActionListener(20, this, kotlin.jvm.internal.Ref.ObjectRef<Any?>().apply { element = geoRouter })
                    )
            }
        }
    }

    fun addInfoRow(container: LinearLayout, title: String, text: CharSequence): InfoRow {
        // Uses the activity's layout inflater service; the row's view must be a ViewGroup, or the
        // cast below throws.
        val inflater = storeActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val infoRow = InfoRow(inflater, title, text)
        container.addView(infoRow.view as ViewGroup)
        return infoRow
    }

    /**
     * Download provided version of the item.
     *
     * @param version    version for download
     * @param addAction  show additional dialog with option to add or download
     */
    fun doDownload(
        version: StoreItemVersion,
        addAction: Boolean,
    ) {
        // check content
        if (item.itemType == 1) {
            // Only itemType 1 is handled here; without addAction the version is queued at once
            // with no dialog.
            if (!addAction) {
                enqueueDownload(version)
                return
            }
            val view = View.inflate(storeActivity(), R.layout.store_item_details_do_action, null)
            val infoView = view.findViewById<TextView>(R.id.text_view_info)
            val infoContent = SpannableStringBuilder()
            val dialogAction: String
            // A subscribed item gets the Add wording and any other item the Download wording; the
            // same choice sets the positive button text.
            if (StoreItemUtils.getItemSubscribed(item)) {
                dialogAction = ResourceUtils.getStringRes(R.string.add)
                infoContent.append(ResourceUtils.getStringRes(R.string.continue_with_adding))
                    .append("\n\n")
            } else {
                dialogAction = ResourceUtils.getStringRes(R.string.download)
                infoContent.append(ResourceUtils.getStringRes(R.string.continue_with_download))
                    .append("\n\n")
            }
            // The message ends up as: the prompt, a blank line, the item name in style 1, a new
            // line, then "Version: <name>" in style 2 with the secondary color.
            val name = item.name
            infoContent.appendStyledText(name, style = 1)
            infoContent.append("\n")
            val infoVersion =
                ResourceUtils.getStringRes(R.string.version) + ": " + version.versionName
            infoContent.appendStyledText(
                infoVersion,
                style = 2,
                color = ThemeColors.secondaryColor
            )
            infoView.text = infoContent

            // set info view
            val viewHolderStore = StoreGridItemViewHolder(view)
            // The preview reuses the list item holder; its price text is cleared so the dialog
            // shows no price.
            viewHolderStore.bind(item, StoreViewMode.LIST, true)
            viewHolderStore.priceView.text = ""

            // init dialog
            val dlg = DialogBuilder(storeActivity(), true)
            dlg.contentView = view
            dlg.fullHeight = true
            // Confirming runs DeleteCallback with this fragment and the chosen version.
            val action = DeleteCallback(this, version, 0)
            dlg.positiveText = dialogAction
            dlg.positiveClick = action
            dlg.setNegativeCancel()
            // The dialog window, when present, is fitted to width before the dialog is shown.
            val d = dlg.create(dlg.dialogSize)
            val window = d.window
            if (window != null) {
                ViewHelper.fitWindowWidth(window)
            }
            d.show()
            return
        }

        // Any other item type only logs a warning (when the default category allows level 5), and
        // nothing is downloaded.
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 5) {
            (Logger.current ?: LoggerDefault).logWarning(
                Logger.createTag(category, null),
                "doDownload($version, $addAction), attempt to download invalid item type:${item.itemType}",
                null
            )
            return
        }
    }

    /**
     * Show confirmation dialog for purchase (or gift download) of provided version.
     */
    fun doPurchase(
        version: StoreItemVersion,
        dialogAction: DialogAction,
        asGift: Boolean,
        source: PurchaseSource?,
    ) {
        // Without a store profile no dialog is built and the call ends at illegalState below.
        val store = AccountManager.getStoreProfile()
        if (store != null) {
            val view = View.inflate(storeActivity(), R.layout.store_item_details_do_action, null)
            val infoView = view.findViewById<TextView>(R.id.text_view_info)
            val termsContainer: View = view.findViewById<LinearLayout>(R.id.linear_layout_container_terms)
            val termsButton = view.findViewById<ImageButton>(R.id.image_button_terms_more)
            termsButton.setImageResource(R.drawable.ic_arrow_simple_right)
            var showTerms = false
            // Worked example: a price of 120 with 50 coins gives 70 missing coins; with enough
            // coins the value is zero or negative. It is passed to ItemPurchaseListener in every
            // branch.
            val missingCoins = getDisplayPrice(item, false) - store.loCoins
            val positiveText: String
            // canContinue is false only in the too-few-coins branch; it goes to
            // ItemPurchaseListener and also decides whether the terms section may show.
            val canContinue: Boolean
            // Three cases, checked in order: a gift download, too few coins, or a normal purchase
            // or download. The gift case is not checked against the coin balance.
            if (asGift) {
                infoView.text = StringBuilder()
                    .append(ResourceUtils.getStringRes(R.string.item_for_free_as_gift))
                    .append("\n\n")
                    .append(
                        ResourceUtils.getStringFormat(
                            arrayOf<Any>(store.remainingWelcomePresents),
                            R.string.item_for_free_remain
                        )
                    )
                positiveText = ResourceUtils.getStringRes(R.string.download)
                canContinue = true
            } else if (!(store.loCoins >= getDisplayPrice(item, false))) {
                // not enough coins for purchase
                infoView.text = TextFormatter.fromHtml(AppHelpers.buildLocoinsRequiredMessage(item.name, missingCoins))
                // The positive button offers buying coins instead of the item.
                positiveText = ResourceUtils.getStringRes(R.string.purchase_locoins)
                canContinue = false
            } else {
                // Only DOWNLOAD uses the download prompt, and every other action uses the purchase
                // prompt; the button text comes from the action's own string resource.
                when (dialogAction) {
                    DialogAction.DOWNLOAD -> infoView.setText(R.string.continue_with_download)
                    else -> infoView.setText(R.string.continue_with_purchase)
                }
                positiveText = ResourceUtils.getStringRes(dialogAction.res)
                canContinue = true
            }

            // set info view
            val viewHolderStore = StoreGridItemViewHolder(view)
            viewHolderStore.bind(item, StoreViewMode.LIST, false)
            val extraContainer = view.findViewById<LinearLayout>(R.id.ll_download_extra)
            // The extra download rows (elevation, router) are added to the dialog too; the divider
            // under them shows only when at least one row was added.
            addDownloadRows(item, extraContainer)
            val divider = view.findViewById<View>(R.id.divider_below_extra)
            IntentApiHelper.setVisibleAnimated(divider, extraContainer.childCount != 0, null)
            // Terms appear only when the item has terms text and the user can continue; with too
            // few coins they stay hidden even if terms exist.
            if (StringHelper.hasText(item.terms) && canContinue) {
                showTerms = true
            }
            IntentApiHelper.setVisibleAnimated(termsContainer, showTerms, null)

            // init dialog
            val dlg = DialogBuilder(storeActivity(), true)
            dlg.contentView = view
            dlg.fullHeight = true
            val action = ItemPurchaseListener(canContinue, this, missingCoins, version, source)
            dlg.positiveText = positiveText
            dlg.positiveClick = action
            dlg.setNegativeCancel()
            val d = dlg.create(dlg.dialogSize)
            val window = d.window
            if (window != null) {
                ViewHelper.fitWindowWidth(window)
            }
            if (showTerms) {
                // The listener needs the built dialog, so it is attached after create(); the terms
                // container and its arrow button share the same listener.
                val termsClick = ItemActionListener(24, d, this)
                termsContainer.setOnClickListener(termsClick)
                termsButton.setOnClickListener(termsClick)
            }
            d.show()
            return
        }
        // Reached only when getStoreProfile returned null.
        util.ThrowHelpers.illegalState("User cannot be 'null'")
    }

    /** [doPurchase] under the name the click listener calls it by (a gift redeemed from its dialog). */
    fun handleVersionAction(
        version: StoreItemVersion,
        dialogAction: DialogAction,
        asGift: Boolean,
        source: PurchaseSource?,
    ) = doPurchase(version, dialogAction, asGift, source)

    /** [doDownload] under the name the click listener calls it by. */
    fun doDownload2(version: StoreItemVersion, addAction: Boolean) = doDownload(version, addAction)

    fun enqueueDownload(version: StoreItemVersion) {
        val action = StoreDownloadTasks.createStoreDownloadTask(item, version)
        // Lazy creation of the shared queue: the second null check inside the lock stops a thread
        // that waited on the lock from creating a second instance. updateFromQueue repeats the
        // same pattern.
        if (TaskManager.instance == null) {
            synchronized(TaskManager.lock) {
                if (TaskManager.instance == null) {
                    TaskManager.instance = TaskManager()
                }
            }
        }
        val manager = TaskManager.instance!!
        manager.addTask(action, true, true)
    }

    override fun getState(): AnalyticsParams {
        // A fixed screen name and class label; the last two parameters are left null.
        return AnalyticsParams("Store item detail", "StoreFragmentItemDetail", null, null)
    }

    /**
     * Matches a task to this screen by comparing the store download action's item id with the
     * shown item's id. It returns false when the item is not yet loaded, the task is not a
     * TaskAction, its action is not an ActionDownloadStore, or that action has no item. A true
     * result therefore also guarantees that the task is a TaskAction.
     */
    fun isItemTask(itemTask: Task?): Boolean {
        if (!::item.isInitialized) return false
        if (itemTask !is TaskAction) return false
        val downloadAction = itemTask.action as? ActionDownloadStore ?: return false
        val taskItem = downloadAction.item
        if (taskItem != null) {
            return taskItem.itemId == item.itemId
        }
        return false
    }

    fun showOlderVersion(
        olderVersion: StoreItemVersion?,
    ) {
        // check if we have some older version
        if (olderVersion == null) {
            IntentApiHelper.hideViewWithCallback(rlDownloadOlder, null)
            return
        }

        // show older version rule only for payable items
        val price = getDisplayPrice(item, false)
        // getDisplayPrice(item, false) is compared with exactly 0f; any non-zero price keeps the
        // row.
        if (price == 0f) {
            IntentApiHelper.hideViewWithCallback(rlDownloadOlder, null)
            return
        }

        val titleView = rlDownloadOlder.findViewById<TextView>(
            R.id.text_view_download_older_title)
        val descView = rlDownloadOlder.findViewById<TextView>(
            R.id.text_view_download_older_desc)
        val actionButton = rlDownloadOlder.findViewById<Button>(
            R.id.button_download_older_action)

        titleView.text = olderVersion.versionName
        descView.setText(R.string.store_download_older_item)
        // The row's button gets the same Add or Download choice as the main controls, bound to the
        // older version.
        setAddOrDownloadButton(actionButton, olderVersion)
        IntentApiHelper.showViewWithCallback(rlDownloadOlder, null)
    }

    /**
     * Update ui state of current item detail according to provided [taskAction], where action
     * can be null i.e. task is not active.
     */
    fun updateActionState(
        taskAction: TaskAction?,
    ) {
        // update state of subscription
        var subscribed = isSubscriptionType(item.itemType)
        // subsItem is the purchased entry for this item, looked up only for subscription types;
        // when none is found the item counts as not subscribed and the block is hidden.
        val subsItem: AvailableItem?
        if (subscribed) {
            subsItem = findPurchasedItem(item)
            subscribed = subsItem != null
        } else {
            subsItem = null
        }
        if (subscribed) {
            IntentApiHelper.showViewWithCallback(rlContSubs, null)
            // Reached only when the lookup above found an entry, which is then read as the
            // Subscription variant.
            val subsInfo = subsItem as AvailableItem.Subscription
            val subsTitle = rlContSubs.findViewById<TextView>(
                R.id.text_view_subs_title)
            val priceView = rlContSubs.findViewById<TextView>(
                R.id.text_view_subs_price)
            val paymentView = rlContSubs.findViewById<TextView>(
                R.id.text_view_subs_next_payment)
            val cancelView: View = rlContSubs.findViewById<Button>(
                R.id.button_subs_cancel)

            // The purchase is matched to one of the item's offered subscriptions by period; no
            // match, or isSettingFlag14 off, gives the reduced view with only the expiry date.
            val subscription =
                item.storeItemSubscriptions.find { it.period == subsInfo.subscriptionPeriod }

            if (subscription != null && FeatureFlags.isSettingFlag14()) {
                subsTitle.setText(R.string.valid_subscription)
                // The payment line reads as a smaller "Next payment" label, then ": ", then the
                // expiry time in style 1.
                val paymentText = SpannableStringBuilder()
                val stringNextPayment = ResourceUtils.getStringRes(R.string.next_payment)
                paymentText.appendStyledText(stringNextPayment, scaleFactor = 0.8f)
                paymentText.append(": ")
                paymentText.appendStyledText(
                    FormatUtils.formatDateTimeSpanned(30, subsInfo.expiryTimeMillis, null, false),
                    style = 1
                )
                paymentView.text = paymentText

                IntentApiHelper.showViewWithCallback(priceView, null)
                priceView.text = buildSubscriptionText(subscription)
                IntentApiHelper.showViewWithCallback(cancelView, null)
                // The cancel button gets a listener built from this fragment and the matched
                // subscription.
                cancelView.setOnClickListener(CancelSubscriptionListener(this, subscription))
            } else {
                subsTitle.setText(R.string.valid_subscription)
                val text = SpannableStringBuilder()
                val valid = ResourceUtils.getStringRes(R.string.valid_till)
                text.appendStyledText(valid, scaleFactor = 0.8f)
                text.append(": ")
                text.appendStyledText(
                    FormatUtils.formatDateTimeSpanned(30, subsInfo.expiryTimeMillis, null, false),
                    style = 1
                )
                paymentView.text = text

                IntentApiHelper.hideViewWithCallback(priceView, null)
                IntentApiHelper.hideViewWithCallback(cancelView, null)
            }
        } else {
            IntentApiHelper.hideViewWithCallback(rlContSubs, null)
        }

        // update rule for older version
        showOlderVersion(null)

        // update content of sub-view
        listItemView?.bind(item, StoreViewMode.BOX_BIG, true)

        // update buttons for specific task
        val action = taskAction
        // The older-version row has just been hidden; it can reappear only through
        // updateControls(false) at the end, which is skipped while a task is active. A task that
        // exists and is not FINISHED_SUCCESS shows the progress group; a null task or a successful
        // one falls through to the end and restores the buttons.
        if (action != null && action.state != TaskState.FINISHED_SUCCESS) {
            IntentApiHelper.showViewWithCallback(vgProgress, null)
            // true hides the whole control group while the task's progress is shown.
            updateControls(true)

            // first fill text and progress values
            when (action.state) {
                TaskState.RUNNING -> {
                    val controlSb = StringBuilder()
                    // Text example: progress 42 and text "abc" give "42% | abc"; a negative
                    // progress skips the percentage and the separator, giving just "abc".
                    val progressValue = action.progress

                    // set progress
                    if (progressValue >= 0) {
                        controlSb.append(progressValue)
                        controlSb.append("%")
                    }
                    if (controlSb.isNotEmpty()) {
                        controlSb.append(" | ")
                    }
                    tvProgress.text = controlSb.append(action.progressText)

                    // set bar value
                    if (progressValue > 0) {
                        // Only a positive progress makes the bar determinate; 0 or negative keeps
                        // it indeterminate, and the check below avoids resetting a bar that
                        // already is.
                        progressBar.isIndeterminate = false
                        progressBar.progress = progressValue
                    } else if (!progressBar.isIndeterminate) {
                        progressBar.isIndeterminate = true
                    }

                    IntentApiHelper.showViewWithCallback(progressBar, null)
                    progressBar.isEnabled = true
                }

                TaskState.PAUSED -> {
                    // Paused shows the state's enum name and a disabled, determinate bar.
                    tvProgress.text = action.state.name
                    progressBar.isIndeterminate = false
                    IntentApiHelper.showViewWithCallback(progressBar, null)
                    progressBar.isEnabled = false
                }

                TaskState.WAITING -> {
                    // Waiting shows the state's enum name with a disabled, indeterminate bar.
                    tvProgress.text = action.state.name
                    if (!progressBar.isIndeterminate) {
                        progressBar.isIndeterminate = true
                    }
                    IntentApiHelper.showViewWithCallback(progressBar, null)
                    progressBar.isEnabled = false
                }

                TaskState.FINISHED_FAILED -> {
                    // A failed task keeps the progress group visible with a failure text and no
                    // bar, so the retry button set below stays reachable.
                    tvProgress.text = ResourceUtils.getStringRes(R.string.process_unsuccessful)
                    IntentApiHelper.hideViewWithCallback(progressBar, null)
                }

                TaskState.FINISHED_SUCCESS -> {
                    tvProgress.text = ResourceUtils.getStringRes(R.string.process_successful)
                    IntentApiHelper.hideViewWithCallback(progressBar, null)
                }

                else -> {
                    tvProgress.text = action.state.name
                    IntentApiHelper.hideViewWithCallback(progressBar, null)
                }
            }

            // check visibility of handle button
            when (action.state) {
                // The handle button mirrors the state: a pause icon for running (code 0) and
                // waiting (code 2), play for paused (code 1), refresh for failed (code 3); every
                // other state hides it. Each branch returns, so the steps after this block run
                // only when no active task was given.
                TaskState.RUNNING -> {
                    IntentApiHelper.showViewWithCallback(ibHandle, null)
                    val icon = IconBuilder()
                    icon.resId = R.drawable.ic_pause
                    icon.color = ThemeColors.iconPrimary()
                    icon.applyTo(ibHandle)
                    ibHandle.setOnClickListener(TaskClickListener(action, 0))
                    return
                }

                TaskState.PAUSED -> {
                    IntentApiHelper.showViewWithCallback(ibHandle, null)
                    val icon = IconBuilder()
                    icon.resId = R.drawable.ic_play
                    icon.color = ThemeColors.iconPlay()
                    icon.applyTo(ibHandle)
                    ibHandle.setOnClickListener(TaskClickListener(action, 1))
                    return
                }

                TaskState.WAITING -> {
                    IntentApiHelper.showViewWithCallback(ibHandle, null)
                    val icon = IconBuilder()
                    icon.resId = R.drawable.ic_pause
                    icon.color = ThemeColors.iconPrimary()
                    icon.applyTo(ibHandle)
                    ibHandle.setOnClickListener(TaskClickListener(action, 2))
                    return
                }

                TaskState.FINISHED_FAILED -> {
                    IntentApiHelper.showViewWithCallback(ibHandle, null)
                    val icon = IconBuilder()
                    icon.resId = R.drawable.ic_refresh
                    icon.color = ThemeColors.iconPrimary()
                    icon.applyTo(ibHandle)
                    ibHandle.setOnClickListener(TaskClickListener(action, 3))
                    return
                }

                else -> {
                    IntentApiHelper.hideViewWithCallback(ibHandle, null)
                    return
                }
            }
        }

        // hide progress & buttons
        IntentApiHelper.hideViewWithCallback(vgProgress, null)
        // false shows the control group again and rebuilds the buttons from the purchase state.
        updateControls(false)
    }

    /**
     * Runs on the main thread, so the views may be updated directly; events for other items are
     * dropped by isItemTask.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusEvent(event: TaskActionEvent) {
        val taskAction = event.action
        if (isItemTask(taskAction)) {
            updateActionState(taskAction)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusEvent(event: TaskEvent) {
        val task = event.task
        if (isItemTask(task)) {
            // The cast cannot fail, because isItemTask returns true only for a TaskAction.
            updateActionState(task as TaskAction)
        }
    }

    /**
     * The button is shown only when ConfigLoader returns a special action for the item; otherwise
     * it stays hidden, as updateControls hid it first. The AttachmentAction given carries this
     * fragment with code 1.
     */
    fun setSpecialActionButton(button: Button) {
        val activity: StoreActivity = storeActivity()
        val specialAction = ConfigLoader.getSpecialAction(item, activity, AttachmentAction(this, 1))
        if (specialAction != null) {
            button.text = specialAction.text
            val btnIcon = specialAction.icon
            if (btnIcon != null) {
                // The icon goes to the left slot; the top, right and bottom slots are cleared.
                button.setCompoundDrawables(btnIcon, null, null, null)
            }
            button.setOnClickListener(ActionClickListener(specialAction, 27))
            IntentApiHelper.showViewWithCallback(button, null)
        }
    }

    fun setAddOrDownloadButton(button: Button, version: StoreItemVersion) {
        // switch dialog action
        val dialogAction = if (StoreItemUtils.getItemSubscribed(item)) {
            DialogAction.ADD
        } else {
            DialogAction.DOWNLOAD
        }

        setActionButton(button, dialogAction, StoreItemClickListener(this, version, 3))
    }

    fun setRouteButton(button: Button) {
        // set an action button according to item type (layer/route)
        val itemId = item.itemId
        // First looks for an online map whose purchase tile item id equals this item's id and uses
        // its map id; without one, the source catalog is asked by item id.
        val onlineMap = OnlineManager.providers.values.find { it.webProvider.purchaseTileItemId == itemId }
        var sourceId = if (onlineMap != null) {
            onlineMap.mapId
        } else {
            TileSourceCatalog.findSourceId(itemId)
        }
        val downloadAction = DialogAction.DOWNLOAD
        // A non-zero source id gets a Download button with LayerClickListener mode 0, and the
        // method ends there.
        if (sourceId != 0) {
            setActionButton(button, downloadAction, LayerClickListener(this, sourceId, 0))
            return
        }

        // Reached when the lookup above gave 0. The catalog is asked again, and the SOURCES entry
        // whose size equals that id is taken; its data is read as an array of MapAccess.
        sourceId = TileSourceCatalog.findSourceId(item.itemId)
        var entry: ProgressCallback? = null
        for (candidate in TileSourceCatalog.SOURCES) {
            if (candidate.size == sourceId) {
                entry = candidate
                break
            }
        }
        @Suppress("UNCHECKED_CAST")
        val tileSources = entry?.data as Array<MapAccess>?
        if (tileSources != null && tileSources.isNotEmpty()) {
            // The button is set only when the first tile source's mode ordinal is 1, 2 or 4; any
            // other mode, no entry or an empty array leaves the button unset and hidden.
            val ordinal = tileSources[0].mode.ordinal
            if (ordinal == 1 || ordinal == 2 || ordinal == 4) {
                setActionButton(button, downloadAction, LayerClickListener(this, sourceId, 1))
            }
        }
    }

    fun setGiftOrPurchaseButton(button: Button, version: StoreItemVersion, isUpdate: Boolean) {
        // Free means a display price of exactly 0f.
        val freeItem = getDisplayPrice(item, false) == 0f
        var dialogAction = DialogAction.DOWNLOAD

        // at first check if user may get a gift
        if (hasWelcomePresent(item) && !freeItem) {
            // A welcome present for a paid item takes priority over every other case and is not
            // gated by isSettingFlag14: the button reads Download, gets listener code 0 and a gift
            // icon at its start.
            setActionButton(button, dialogAction, StoreItemClickListener(this, version, 0))

            // set gift picture
            val icon = IconBuilder()
            icon.resId = R.drawable.ic_gift
            icon.color = ThemeColors.giftColor
            icon.applyToStart(button)
            return
        }

        // purchases are not allowed
        if (!FeatureFlags.isSettingFlag14()) {
            // With isSettingFlag14 false the button is left unset, so it stays hidden from
            // updateControls.
            return
        }

        // show direct action buttons
        if (isUpdate) {
            // Action choice: an update shows UPDATE, a paid non-update PURCHASE, and a free
            // non-update keeps DOWNLOAD; for example a free item with isUpdate true still shows
            // UPDATE.
            dialogAction = DialogAction.UPDATE
        } else if (!freeItem) {
            dialogAction = DialogAction.PURCHASE
        }

        setActionButton(button, dialogAction, PurchaseClickListener(this, version, dialogAction, isUpdate))
    }

    fun refreshContent() {
        // obtain reference to item detail
        val state = storeActivity().viewModel.findState(viewId)
        // No state, or a state without an item, exists yet for viewId.
        val itemDetail = state?.item
        if (itemDetail == null) {
            // we probably switched when item was not saved to ViewModel. In that case
            // we have to wait with UI update...
            Handler(Looper.getMainLooper()).post(DispatchTask(this, 6))
            // Two retries are scheduled: a DispatchTask posted to the main looper and an
            // ActionPoint after 500 ms. item is not touched, so it may still be uninitialized on
            // return.
            app.ui4.ViewUtils.runOnMainThreadDelayed(500L, ActionPoint(this, 2))
            return
        }
        // From here on item is set, and every later step reads it.
        item = itemDetail

        // check if current item is currently selected
        val currentState = storeActivity().viewModel.currentState()
        // Identity (===), not equals, decides whether this screen is the selected one.
        isSelected = currentState != null && itemDetail === currentState.item

        // preset top image
        val imgUrl = item.featuredImgUrl.takeIf { StringHelper.hasText(it) }
        // A blank featured image URL skips the header update; otherwise the activity's overlay
        // gets the image, the promo video URL and an ActionPoint with code 1, and the floating
        // button is hidden.
        if (imgUrl != null) {
            val activity = storeActivity()
            activity.overlayState.value = HeaderImageState(
                RemoteUriImage(imgUrl, null, 6),
                item.promoVideoUrl,
                ActionPoint(this, 1)
            )
            IntentApiHelper.hideViewWithCallback(activity.fabButton, null)
        }
        // Task state and buttons are updated here, before the labels and rows are filled; it needs
        // item, which the assignment above has just set.
        updateFromQueue(this)

        // initialize labels
        val labels = item.labels.toMutableList()
        // binarySearch needs a sorted array; with the single entry 2, only labels whose
        // categoryCode is 2 pass. For example, codes 1, 2 and 3 keep just the label with code 2.
        val allowed = intArrayOf(2)
        val filteredLabels = labels.filter { Arrays.binarySearch(allowed, it.categoryCode) >= 0 }
        populateLabels(labelLayout, ArrayList(filteredLabels))

        // initialize photo gallery
        nsvContent.findViewById<AttachmentsPanelView>(R.id.attachments_panel).let {
            // Thumbnails are 128 dp square; the panel is visible only when the item has at least
            // one photo attachment.
            val photoAttachments = buildPhotoAttachments(item)
            it.set(flowOf(photoAttachments), AttachmentAction(this, 0), null, 128.dp, 128.dp)
            IntentApiHelper.setVisibleAnimated(it, photoAttachments.isNotEmpty(), null)
        }

        // check if we have some details to display
        val contentDetails = nsvContent.findViewById<LinearLayout>(R.id.linear_layout_content_details)
        // Cleared on every refresh so the info rows are not added twice.
        contentDetails.removeAllViews()
        val flags = item.itemFlags
        // The route section is built when the item has any flags or a track distance above zero; a
        // missing trackStats counts as distance 0.
        if (flags != null && flags.isNotEmpty() || (item.trackStats?.distance ?: 0f) > 0f) {
            var details = routeDetails
            if (details == null) {
                details = RouteDetailsHolder()
                // The view stub is inflated only here, guarded by routeDetails being null, because
                // a stub cannot be inflated a second time.
                val root = mainView.findViewById<ViewStub>(R.id.view_stub_route_details).inflate() as ViewGroup
                details.root = root

                // The difficulty tile gets a formatter and its title; the distance, time and
                // elevation tiles each get an ActionInvoker built from their own dashboard id.
                details.dashDiff = root.findViewById<DashboardItemBasicView>(R.id.track_stats_01)
                    .also { v ->
                        DashboardBinder.createItem(v, DashboardItems.DIFFICULTY.id, DashboardFormatter(19))
                    }
                details.dashDiff.setTitle(ResourceUtils.getStringRes(R.string.difficulty))

                details.viewFlags = root.findViewById(R.id.track_flags)
                details.dashDist = root.findViewById<DashboardItemBasicView>(R.id.track_stats_03).also { v ->
                    val id = DashboardItems.distance.id
                    DashboardBinder.createItem(v, id, ActionInvoker(id, 22))
                }
                details.dashTime = root.findViewById<DashboardItemBasicView>(R.id.track_stats_04).also { v ->
                    val id = DashboardItems.trackTime.id
                    DashboardBinder.createItem(v, id, ActionInvoker(id, 22))
                }
                details.dashEleUp = root.findViewById<DashboardItemBasicView>(R.id.track_stats_05).also { v ->
                    val id = DashboardItems.elevationUphill.id
                    DashboardBinder.createItem(v, id, ActionInvoker(id, 22))
                }
                details.dashEleDown = root.findViewById<DashboardItemBasicView>(R.id.track_stats_06).also { v ->
                    val id = DashboardItems.elevationDownhill.id
                    DashboardBinder.createItem(v, id, ActionInvoker(id, 22))
                }
                routeDetails = details
            }

            // Flags without track stats hide the whole route section, including the flags.
            if (item.trackStats == null) {
                // we don't have any track stats
                IntentApiHelper.hideViewWithCallback(details.root, null)
            } else {
                // Difficulty comes from the "difficulty" integer inside the "rother" object of
                // customParams, with 0 when the key is absent. Without customParams the tile keeps
                // its earlier visibility; without the "rother" object the tile is hidden.
                val customParams = item.customParams
                if (customParams != null) {
                    val routeParams = JsonUtils.getObject(customParams, "rother")
                    val difficulty: IntHolder?
                    if (routeParams != null) {
                        difficulty = IntHolder()
                        difficulty.element = JsonUtils.getInt(routeParams, "difficulty", 0)
                    } else {
                        difficulty = null
                    }

                    if (difficulty != null) {
                        val value = difficulty.element
                        // Buckets: above 75 is hard, below 25 is easy, and 25 to 75 is medium; for
                        // example 80 is hard, while 25 and 75 are medium. The number and the
                        // bucket text are both set on the tile.
                        val diffText = when {
                            value > 75 -> ResourceUtils.getStringRes(R.string.track_diff_hard)
                            value < 25 -> ResourceUtils.getStringRes(R.string.track_diff_easy)
                            else -> ResourceUtils.getStringRes(R.string.track_diff_medium)
                        }
                        val diffView = details.dashDiff
                        val dashItem = diffView.item
                        diffView.setValues(value.toDouble(), diffText, diffText, "")
                        diffView.invalidate()
                        IntentApiHelper.showViewWithCallback(details.dashDiff, null)
                    } else {
                        IntentApiHelper.hideViewWithCallback(details.dashDiff, null)
                    }
                }

                // The four slots start with their default state; only flags of these four types
                // change them, other types are ignored, and a later flag of the same type
                // overwrites an earlier one.
                val rfChildren = PoiFlagSlot(PoiFlag.CHILDREN_FRIENDLY)
                val rfWater = PoiFlagSlot(PoiFlag.DRINKING_WATER)
                val rfPublicTransport = PoiFlagSlot(PoiFlag.PUBLIC_TRANSPORT)
                val rfEatDrink = PoiFlagSlot(PoiFlag.REFRESHMENTS)

                for (flag in item.itemFlags.orEmpty()) {
                    when (flag.type) {
                        PoiFlag.DRINKING_WATER -> rfWater.state = PoiManager.toSignValue(flag)
                        PoiFlag.PUBLIC_TRANSPORT -> rfPublicTransport.state = PoiManager.toSignValue(flag)
                        PoiFlag.REFRESHMENTS -> rfEatDrink.state = PoiManager.toSignValue(flag)
                        PoiFlag.CHILDREN_FRIENDLY -> rfChildren.state = PoiManager.toSignValue(flag)
                        else -> {}
                    }
                }

                // Hints are added in this fixed order: water, refreshments, children, public
                // transport.
                val hintFlags = arrayOf(rfWater, rfEatDrink, rfChildren, rfPublicTransport)
                // The cached flags view still holds the hints of an earlier refresh.
                details.viewFlags.removeAllViews()
                for (slot in hintFlags) {
                    val flagState = slot.state as PoiTriState
                    val flag = slot.flag as PoiFlag
                    val iconRes = flag.iconRes
                    // State ordinal 0 adds a plain grey hint. Ordinal 1 adds the same icon passed
                    // through WaypointUtils.applyFilter. Any other state adds no hint for that
                    // flag.
                    when (flagState.ordinal) {
                        0 -> {
                            val layout = details.viewFlags
                            val style = IconStyle.HINT
                            val text = ResourceUtils.getStringRes(flag.nameRes)
                            val icon = IconBuilder()
                            // A flag without an icon (iconRes 0) falls back to the empty drawable.
                            icon.resId = if (iconRes != 0) iconRes else R.drawable.var_empty
                            icon.color = ThemeColors.iconGrey()
                            app.ui4.ViewUtils.addButtonHint(layout, style, text, icon.buildDrawable(), 0)
                        }

                        1 -> {
                            val layout = details.viewFlags
                            val style = IconStyle.HINT
                            val text = ResourceUtils.getStringRes(flag.nameRes)
                            val icon = IconBuilder()
                            icon.resId = if (iconRes != 0) iconRes else R.drawable.var_empty
                            icon.color = ThemeColors.iconGrey()
                            // The grey icon is rendered to a bitmap, overlaid by
                            // overlayAttributeIcon and wrapped back into a drawable.
                            val bitmap = icon.createBitmap()
                            app.ui4.ViewUtils.addButtonHint(
                                layout,
                                style,
                                text,
                                AppHelpers.bitmapToDrawable(WaypointUtils.overlayAttributeIcon(bitmap, 0), null),
                                0
                            )
                        }
                    }
                }

                // Distance and elevation values are converted to double, with null staying null;
                // time is bound from trackStats with the flag true.
                DashboardBinder.bindAverage(details.dashDist, item.trackStats?.distance?.toDouble())

                val trackStats = item.trackStats
                if (trackStats != null) {
                    DashboardBinder.bindDuration(details.dashTime, trackStats.time, true)
                } else {
                    DashboardBinder.bindDuration(details.dashTime, 0L, false)
                }

                DashboardBinder.bindDoubleValue(details.dashEleUp, item.trackStats?.ascent?.toDouble())
                DashboardBinder.bindDoubleValue(details.dashEleDown, item.trackStats?.descent?.toDouble())
            }
        }

        // add version of item (not for POI types)
        val activeVersion = item.activeVersion
        // The version row is skipped for itemType 3 and when there is no active version.
        if (item.itemType != 3 && activeVersion != null) {
            addInfoRow(contentDetails, ResourceUtils.getStringRes(R.string.version), activeVersion.versionName)
            // A size row is added when the file size exceeds 51200, unless the item is subscribed
            // or its provider name is one of the two listed names. The row then shows
            // fileSizeFinal, a different field from the fileSize used in this test.
            var warningSize = activeVersion.storeItemFile.fileSize > 51200L
            when {
                StoreItemUtils.getItemSubscribed(item) -> warningSize = false
                item.providerName == "swisstopo" -> warningSize = false
                item.providerName == "outdooractive" -> warningSize = false
            }

            if (warningSize) {
                val size = SpannableStringBuilder()
                val icon = IconBuilder()
                icon.resId = R.drawable.ic_storage
                icon.color = ThemeColors.secondaryColor
                icon.style = IconStyle.INLINE
                // The storage icon is placed inline before the formatted size text.
                size.appendImage2(icon.buildDrawable(), null, 0)
                size.append(" ").append(FormatUtils.formatBytesDefault(6, activeVersion.storeItemFile.fileSizeFinal))

                // The row's help button uses StoreItemClickListener with code 1 and the active
                // version.
                addInfoRow(contentDetails, ResourceUtils.getStringRes(R.string.size), size)
                    .setRightButton(
                        R.drawable.ic_question_circle_outline,
                        StoreItemClickListener(this, item.activeVersion, 1)
                    )
            }
        }

        // languages of content
        if (item.contentLangCodes.isNotEmpty()) {
            // check if content is available in current language
            val genericCont = item.contentLangCodes.find { it.equals(AppLanguage.currentLanguageCode(), false) }

            // add languages
            if (genericCont == null) {
                // Reached only when no content language matches the app's current language code,
                // ignoring case; if one matches, no language row is added. Codes unknown to
                // AppLanguage are skipped, and a flag image is added only when its bitmap loads.
                val langs = SpannableStringBuilder()
                for (lang in item.contentLangCodes) {
                    if (langs.isNotEmpty()) {
                        langs.append("\n")
                    }
                    val language = AppLanguage.findByCode(lang) ?: continue
                    val flagBitmap = CountryFlags.loadFlagBitmap(language.flagCode)
                    if (flagBitmap != null) {
                        langs.appendImageWithDefaults(
                            BitmapUtils.createBitmapDrawable(flagBitmap, requireContext().resources)
                        )
                    }
                    langs.append(" ").append(language.displayName)
                }
                addInfoRow(contentDetails, ResourceUtils.getStringRes(R.string.language), langs)
            }
        }

        // coverage of item
        val coverage = item.geom
            ?.takeIf { it.isNotEmpty() }
            ?.let { Base64.decode(item.geom, Base64.DEFAULT) }
            ?.takeIf { it.isNotEmpty() }
            ?.let { GeometryUtils.INSTANCE.fromWkb(it) }
        // Any parsed coverage geometry adds a map row whose button uses StoreClickListener with
        // code 3.
        if (coverage != null) {
            val title = ResourceUtils.getStringRes(R.string.map)
            val desc = ResourceUtils.getStringRes(R.string.store_item_coverage)
            addInfoRow(contentDetails, title, desc)
                .setRightButton(
                    R.drawable.ic_map,
                    StoreClickListener(this, 3)
                )
        }

        // rows with additional downloads
        addDownloadRows(item, contentDetails)
        // With no rows at all, the details block is removed from layout (GONE), not just made
        // invisible.
        contentDetails.visibility = if (contentDetails.childCount > 0) View.VISIBLE else View.GONE

        // check offer that is valid for item
        AppModules.getDataStore() as StoreFeatures
        val hintView = mainView.findViewById<ColoredHintView>(R.id.colored_hint_view_in_subs_for_free)
        // The in-subscription hint shows only when the price is included in a subscription and the
        // gold badge is not enabled; its button uses ActionPoint with code 0.
        if (item.itemPrice.includedInSubscription && !RankBadges.gold.isEnabled()) {
            hintView.setTextPrim(ResourceUtils.getStringRes(R.string.store_item_in_subs_for_free))
            hintView.setIcon(R.drawable.ic_gift)
            hintView.setButton(R.string.more_info, ActionPoint(this, 0))
            IntentApiHelper.showViewWithCallback(hintView, null)
        } else {
            IntentApiHelper.hideViewWithCallback(hintView, null)
        }

        // preset content if is set
        val frameLayout = nsvContent.findViewById<FrameLayout>(R.id.frame_layout_text)
        val progressBar = nsvContent.findViewById<ProgressBar>(R.id.progress_bar)
        // Description and terms are joined as HTML-style text: the description, a line break, a
        // bold terms-of-use heading, another break, then the terms. Blank terms add nothing.
        if (item.description.isNotEmpty()) {
            // generate content view
            val txt = StringBuilder()
            txt.append(item.description)

            // add terms, if available
            if (!StringUtils.isBlank(item.terms)) {
                txt.append("<br /><b>")
                txt.append(ResourceUtils.getStringRes(R.string.terms_of_use))
                txt.append("</b><br />")
                txt.append(item.terms)
            }
            // The frame is hidden and emptied before the new text layout is added and shown, so a
            // layout from an earlier refresh does not remain.
            frameLayout.visibility = View.GONE
            frameLayout.removeAllViews()
            frameLayout.addView(app.ui4.ViewUtils.createTextLayout(56, requireContext(), txt.toString()))
            IntentApiHelper.hideViewWithCallback(progressBar, null)
            IntentApiHelper.showViewWithCallback(frameLayout, null)
            return
        }
        // With no description, a selected screen shows the loading bar and hides the text frame;
        // an unselected one leaves both as they were.
        if (isSelected) {
            IntentApiHelper.showViewWithCallback(progressBar, null)
            IntentApiHelper.hideViewWithCallback(frameLayout, null)
        }
    }

    /**
     * Update state of controls according to certain status
     */
    fun updateControls(needLogin: Boolean) {
        val purchaseAction = DialogAction.PURCHASE
        val removeAction = DialogAction.REMOVE
        // Each call starts by clearing the text and hiding both buttons, so later branches only
        // show what applies; a branch that sets nothing leaves an empty control bar.
        tvAction.text = ""
        IntentApiHelper.hideViewWithCallback(btnLeft, null)
        IntentApiHelper.hideViewWithCallback(btnRight, null)

        // hide whole control group
        if (needLogin) {
            // updateActionState passes true while a download task is active; the whole control
            // group then stays hidden.
            IntentApiHelper.hideViewWithCallback(vgControl, null)
            return
        }
        IntentApiHelper.showViewWithCallback(vgControl, null)

        // check content
        if (item.itemType == 3) {
            // preset nothing
            return
        }

        storeActivity().viewModel
        // With a store profile, ps from getPurchaseStatus and ss from getPurchaseState select the
        // buttons; without one the code falls through to the login prompt at the end.
        if (AccountManager.getStoreProfile() != null) {
            val ps = getPurchaseStatus(item)
            val ss = getPurchaseState(item)
            val activeVersion = item.activeVersion
            // No active version or an UNKNOWN_PROBLEM status skips every branch and leaves both
            // buttons hidden.
            if (activeVersion != null && ps != PurchaseState.UNKNOWN_PROBLEM) {
                // check migration
                if (ss == 3) {
                    // ss 3 shows the special action on the left and Remove on the right, whatever
                    // ps is.
                    setSpecialActionButton(btnLeft)
                    setActionButton(
                        btnRight,
                        removeAction,
                        StoreItemClickListener(this, activeVersion, 2)
                    )
                    return
                }

                if (ps == PurchaseState.NO_PURCHASE) {
                    // we have to check version condition
                    val minVersion = AppInfo.current().minVersion
                    // The app's own version code is read from the package manager; any failure is
                    // logged as an error and gives 0, which is then passed to isVersionValid.
                    val versionCode = try {
                        val context: Context = AppContextHolder.context
                        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
                    } catch (e: Exception) {
                        val category = LogCategory.DEFAULT
                        if (category.minLevel.priority <= 6) {
                            (Logger.current ?: LoggerDefault).logError(
                                Logger.createTag(category, null), "versionCurrent", e
                            )
                        }
                        0
                    }

                    // mark whether some button is shown
                    val ok: Boolean
                    // Order of checks: an incompatible active version gets Download (free) or
                    // Purchase (paid) with StoreClickListener code 1; otherwise type 2 gets the
                    // route button and types 1 and 5 the gift or purchase button, and any other
                    // type sets ok to false.
                    if (!activeVersion.isVersionValid(minVersion, versionCode)) {
                        setActionButton(
                            btnRight,
                            if (getDisplayPrice(item, false) == 0f) DialogAction.DOWNLOAD else purchaseAction,
                            StoreClickListener(this, 1)
                        )
                        ok = true
                    } else if (item.itemType == 2) {
                        setRouteButton(btnRight)
                        ok = true
                    } else {
                        val itemType = item.itemType
                        if (itemType != 1 && itemType != 5) {
                            ok = false
                        } else {
                            setGiftOrPurchaseButton(btnRight, activeVersion, false)
                            ok = true
                        }
                    }

                    // show rule for migration, if necessary
                    if (ss == 2) {
                        // ok is true even when the chosen setter showed no button, for example
                        // setRouteButton with no matching source.
                        if (ok) {
                            setActionButton(
                                btnLeft,
                                removeAction,
                                StoreItemClickListener(this, activeVersion, 2)
                            )
                            return
                        }
                        // Without a main button, the special action goes left and Remove goes
                        // right instead.
                        setSpecialActionButton(btnLeft)
                        setActionButton(
                            btnRight,
                            removeAction,
                            StoreItemClickListener(this, activeVersion, 2)
                        )
                        return
                    }
                } else if (ps == PurchaseState.PURCHASE_OLDER) {
                    // show Download Older Item
                    if (ss == 1) {
                        // ss 1 looks up the purchased version by its itemVersionId among the
                        // item's versions; a zero id or no match logs a warning and passes null,
                        // which hides the older-version row.
                        val availItem = findPurchasedItem(item)
                        var version: StoreItemVersion? = null
                        if (availItem is AvailableItem.Purchase) {
                            val itemVersionId = availItem.itemVersionId
                            if (itemVersionId != 0L) {
                                version = item.storeItemVersions.find { it.versionId == itemVersionId }
                                if (version == null) {
                                    val category = LogCategory.DEFAULT
                                    if (category.minLevel.priority <= 5) {
                                        (Logger.current ?: LoggerDefault).logWarning(
                                            Logger.createTag(category, null),
                                            "getItemVersion($item, $itemVersionId), unable to find version",
                                            null
                                        )
                                    }
                                }
                            } else {
                                val category = LogCategory.DEFAULT
                                if (category.minLevel.priority <= 5) {
                                    (Logger.current ?: LoggerDefault).logWarning(
                                        Logger.createTag(category, null),
                                        "getItemVersion($item, $itemVersionId), invalid item",
                                        null
                                    )
                                }
                            }
                        }
                        showOlderVersion(version)
                    } else if (ss == 2) {
                        // ss 2 puts Remove on the left; the right button is set below in either
                        // case.
                        setActionButton(
                            btnLeft,
                            removeAction,
                            StoreItemClickListener(this, activeVersion, 2)
                        )
                    }

                    // check if latest version of item is compatible with this application
                    val minVersion = AppInfo.current().minVersion
                    val versionCode = try {
                        val context: Context = AppContextHolder.context
                        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
                    } catch (e: Exception) {
                        val category = LogCategory.DEFAULT
                        if (category.minLevel.priority <= 6) {
                            (Logger.current ?: LoggerDefault).logError(
                                Logger.createTag(category, null), "versionCurrent", e
                            )
                        }
                        0
                    }
                    // An incompatible newest version gets Purchase with StoreClickListener code 2;
                    // otherwise setGiftOrPurchaseButton runs with isUpdate true, so it shows
                    // Update unless a welcome present applies or isSettingFlag14 is off.
                    val valid = activeVersion.isVersionValid(minVersion, versionCode)
                    if (!valid) {
                        setActionButton(
                            btnRight,
                            purchaseAction,
                            StoreClickListener(this, 2)
                        )
                        return
                    }
                    setGiftOrPurchaseButton(btnRight, activeVersion, true)
                    return
                } else if (ps != PurchaseState.PURCHASE_ACTIVE_FREE && ps != PurchaseState.PURCHASE_ACTIVE_PAID) {
                    // SUBSCRIPTION_ACTIVE shows buttons only when the catalog gives a layer id of
                    // 0 or more and the online manager has that map; then the special action goes
                    // right and the route button left.
                    if (ps == PurchaseState.SUBSCRIPTION_ACTIVE) {
                        val mapLayerId = TileSourceCatalog.findSourceId(item.itemId)
                            .takeIf { it >= 0 }
                        if (mapLayerId != null) {
                            if (OnlineManager.INSTANCE.getMap(mapLayerId) != null) {
                                // map is active (downloaded)
                                setSpecialActionButton(btnRight)

                                // check if the offline map is layer or route
                                setRouteButton(btnLeft)
                                return
                            }
                        }
                    } else if (ps == PurchaseState.SUBSCRIPTION_NOT_ACTIVE_OR_OLD) {
                        // An inactive or old subscription offers Subscribe only while
                        // isSettingFlag14 is true.
                        val button = btnRight
                        if (FeatureFlags.isSettingFlag14()) {
                            setActionButton(
                                button,
                                DialogAction.SUBSCRIBE,
                                StoreItemClickListener(this, activeVersion, 4)
                            )
                            return
                        }
                    }
                } else if (ss == 1 || ss == 2) {
                    // For an active free or paid purchase, only ss 1 or 2 shows Add or Download;
                    // any other ss shows nothing.
                    setAddOrDownloadButton(btnRight, activeVersion)
                    return
                }
            }
            return
        }

        // user is not logged in
        tvAction.setText(R.string.login_required)
        // Not logged in: the text asks for login, and the right button uses StoreClickListener
        // code 0.
        setActionButton(btnRight, DialogAction.LOGIN, StoreClickListener(this, 0))
    }

    companion object {

        /**
         * Sets the label from the action's string resource, then the listener, then shows the
         * button.
         */
        fun setActionButton(button: Button, dialogAction: DialogAction, clickListener: View.OnClickListener) {
            button.setText(dialogAction.res)
            button.setOnClickListener(clickListener)
            IntentApiHelper.showViewWithCallback(button, null)
        }

        @JvmStatic
        fun updateFromQueue(fragment: StoreItemDetailFragment) {
            // Same lock-guarded lazy creation of the shared queue as in enqueueDownload.
            if (TaskManager.instance == null) {
                synchronized(TaskManager.lock) {
                    if (TaskManager.instance == null) {
                        TaskManager.instance = TaskManager()
                    }
                }
            }
            val manager = TaskManager.instance!!
            // Only tasks for this item are kept; the first one, or null when there is none, goes
            // to updateActionState, so with several matching tasks only the first in the queue's
            // order is shown. The cast holds because isItemTask accepts only a TaskAction.
            val filteredTaskQueue = manager.tasks.filter { fragment.isItemTask(it) }
            fragment.updateActionState(filteredTaskQueue.firstOrNull() as TaskAction?)
        }
    }
}
