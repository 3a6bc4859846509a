package app.store.ui

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui4.ViewUtils
import app.context.ResourceUtils
import app.dratatra.TrackCoroutine.launchMain
import app.countries2.CountryFlags
import app.errors.Errors
import weltatra.android.locus.core.utils.DrawableUtils
import app.graphics.IconBuilder
import app.graphics.DefaultOptions as IconStyle
import app.imagecache.ImageLoader
import app.imagecache.ImageLoaderHolder
import app.imagecache.ScaleType
import app.connectivity.StringUtils
import app.maps.internal.BaseViewHolder
import app.store.items.DownloadState
import app.store.items.PurchaseStatus
import app.store.items.StoreItemHelper
import app.ui.extensions.hideViewWithCallback
import app.ui.extensions.showViewWithCallback
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.AStoreData
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail
import com.dradenia.locus.api.v2.server.data.StoreDataLabel
import com.dradenia.locus.api.v2.server.data.StoreDataRegion
import weltatra.android.locus.R
import java.util.ArrayList

/**
 * View holder for normal store item in a grid layout. Aside from an image
 * and title, it can show information about discount and price.
 *
 * @param view view to create view holder
 */
class StoreGridItemViewHolder(
    view: View

) : BaseViewHolder(view) {

    /**
     * NONE (0) means "no tint" in loadIcon and "no extra icon" in bind, so a colour or drawable id
     * of 0 is treated as absent.
     */
    companion object {

        /**
         * No specified value.
         */
        const val NONE = 0
    }

    // MAIN VIEW
    @JvmField
    val container: ViewGroup = requireNotNull(view.findViewById<ViewGroup>(
            R.id.view_group_store_grid_list_item)) { "Main view missing" }

    // MAIN INFO
    val titleView: TextView = container.findViewById(
            R.id.text_view_title)
    val subTitleView: TextView = container.findViewById(
            R.id.text_view_sub_title)
    val iconView: ImageView = container.findViewById(
        R.id.image_view_icon)

    // PRICE
    val priceView: TextView = container.findViewById(
            R.id.text_view_price)
    val extraSymbolView: ImageView? = view.findViewById(
            R.id.image_view_extra_symbol)

    // CONTAINERS
    val labelsContainer: ViewGroup? = view.findViewById(
            R.id.container_labels)

    /**
     * Reset all view, mostly used when some view is re-cycled.
     */
    fun reset() {
        // An empty subtitle and null labels both hide their views, so a recycled holder shows
        // neither until bind sets them again.
        setSubTitle("")
        priceView.text = ""
        setLabels(null)
    }

    /**
     * Bind [item] to this view.
     * @param mode current view mode.
     * @param isWideScreen whether labels should be displayed.
     */
    fun bind(
            item: StoreDataItem,
            mode: StoreViewMode,
            isWideScreen: Boolean
    ) {
        // reset all views
        reset()

        // setup default items
        container.transitionName = "${item.name.hashCode()}_item"
        // Underscores in the item name are shown as spaces.
        setTitle(Gravity.LEFT or Gravity.CENTER_VERTICAL, SpannableStringBuilder(item.name.replace("_", " ")))
        loadIcon(data = item, colorTint = NONE)

        // update subTitle, if needed
        when (mode) {
            StoreViewMode.PROVIDER  -> {
                setSubTitle(" ")
            }
            else -> {
                setSubTitle(item.providerName)
            }
        }

        // prepare all data valid for any item type
        val purchaseState = StoreItemHelper.getPurchaseStatus(item)
        val downloadState = StoreItemHelper.getDownloadState(item)
        val itemPrice = StoreItemHelper.buildPriceText(
                item.itemType,
                item.itemPrice.loCoins,
                StoreItemHelper.getDisplayPrice(item, true),
                true,
                true)
        val logCategory = LogCategory.f
        // The log message and its helper calls are built only when this category check passes.
        if (logCategory.b.a <= 3) {
            val logger: ILogger = Logger.a ?: LoggerDefault.a
            logger.b(
                    Logger.a(logCategory, null),
                    "setContent(${item.name}, $mode, $isWideScreen), " +
                            "purchaseState: $purchaseState, " +
                            "downloadState: $downloadState, " +
                            "price: $itemPrice, " +
                            "isItemSubscription: ${StoreItemHelper.isSubscriptionType(item.itemType)}, " +
                            "canItemBeDownloaded: ${item.itemType == 1}, " +
                            "canItemBePurchased: ${item.itemType == 1 || item.itemType == 5}, " +
                            "isItemDownloadTile: ${item.itemType == 2}",
                    null)
        }

        // inject proper data based on purchase/download states
        var priceViewText: CharSequence = itemPrice
        // This stays NONE unless a branch below sets an icon. With NONE, the extra symbol is
        // hidden unless a discount badge is shown.
        var priceExtraIconId: Int = NONE
        if (StoreItemHelper.isSubscriptionType(item.itemType)) {
            when (purchaseState) {
                PurchaseStatus.NOT_SUBSCRIBED -> {
                    // price involves a subscription, check from items for various subscriptions
                    priceViewText = if (item is StoreDataItemDetail && item.storeItemSubscriptions.isNotEmpty()) {
                        SpannableStringBuilder(ResourceUtils.getStringFormat(
                                arrayOf<Any>(""),
                                R.string.store_price_from_X
                        ))
                                .append("")
                                .append(StoreItemHelper.buildSubscriptionText(item.storeItemSubscriptions[0]))
                    } else {
                        ResourceUtils.getStringRes(
                                R.string.subscription
                        )
                    }
                }
                PurchaseStatus.SUBSCRIBED -> {
                    // item available, show 'ready' icon
                    priceViewText = ""
                    priceExtraIconId = R.drawable.var_button_ready
                }
                else -> {
                    Errors.reportUnexpected(purchaseState, ", should not happen", "unknown 'subs' type ")
                    // Returning here leaves the price empty and the labels hidden, as reset() left
                    // them. The extra symbol keeps whatever it showed before.
                    return
                }
            }
        } else if (item.itemType == 1) {
            // check all various download states defined for map item
            when (downloadState) {
                // In these download states, purchase states other than the two below keep the
                // price text and add no icon.
                DownloadState.NOT_DOWNLOADED, DownloadState.DOWNLOADING -> {
                    // check whether newer version is present
                    when (purchaseState) {
                        PurchaseStatus.NEW_AVAILABLE -> {
                            priceExtraIconId = R.drawable.var_button_update
                        }
                        PurchaseStatus.AVAILABLE -> {
                            priceViewText = ""
                            priceExtraIconId = R.drawable.var_button_download
                        }
                        else -> {
                            // do nothing with other states
                        }
                    }
                }
                DownloadState.DOWNLOADED -> {
                    // show 'ready' state
                    priceViewText = ""
                    priceExtraIconId = R.drawable.var_button_ready
                }
                // A download error clears the price and sets no icon, so the extra symbol ends up
                // hidden.
                DownloadState.DOWNLOAD_ERROR -> {
                    priceViewText = ""
                }
            }
        } else if (item.itemType == 1
                || item.itemType == 5) {
            // define item by purchase state
            when (purchaseState) {
                PurchaseStatus.NEW_AVAILABLE -> {
                    // newer version is available, so an update should be available
                    priceExtraIconId = R.drawable.var_button_update
                }
                PurchaseStatus.AVAILABLE -> {
                    priceViewText = ""
                    priceExtraIconId = R.drawable.var_button_ready
                }
                else -> {
                    // do nothing
                }
            }
        } else if (item.itemType != 2) {
            // only download tiles keep the price text
            priceViewText = ""
        }

        // update price text
        priceView.text = priceViewText

        // check for discount percentage
        val displayPrice = StoreItemHelper.getDisplayPrice(item, true)
        // A discount badge shows only while price text is visible. The update icon takes
        // precedence over the badge.
        if (priceViewText.isNotEmpty()
                && StoreItemHelper.isDiscounted(item.itemPrice.loCoins, displayPrice)
                && priceExtraIconId != R.drawable.var_button_update) {
            // discount is available and price is displayed, label percentage
            extraSymbolView?.apply {
                // A display price of exactly 0 shows the download icon instead of a percentage
                // badge.
                val badge = if (displayPrice == 0f) {
                    DrawableUtils.loadBitmap(R.drawable.var_button_download)
                } else {
                    StoreItemHelper.createDiscountBadge(item)
                }
                setImageBitmap(badge)
                showViewWithCallback(this, null)
            }
        } else {
            // discount is not available
            if (priceExtraIconId == NONE) {
                // no any extra icon, hide extra symbol
                extraSymbolView?.apply {
                    hideViewWithCallback(this, null)
                }
            } else {
                // update image
                extraSymbolView?.apply {
                    val badge = DrawableUtils.loadBitmap(priceExtraIconId)
                    setImageBitmap(badge)
                    showViewWithCallback(this, null)
                }
            }
        }

        // inject labels part
        if (isWideScreen) {
            // format data
            val data = item.labels
                    .filterTo(ArrayList()) {
                        it.categoryCode == 1
                                || it.categoryCode == 2
                    }

            // update label data
            setLabels(data)
        } else {
            // reset labels
            setLabels(ArrayList())
        }
    }

    /**
     * Set sub titleView to view.
     * @param subTitle sub titleView to set
     */
    fun setSubTitle(subTitle: CharSequence?) {
        subTitleView.apply {
            // A null or empty subtitle hides the view instead of showing blank text.
            if (StringUtils.isNotEmpty(subTitle)) {
                text = subTitle
                showViewWithCallback(this, null)
            } else {
                hideViewWithCallback(this, null)
            }
        }
    }

    /**
     * Loads icon image for represented item.
     *
     * @param data represented store data.
     * @param colorTint color to tint image view.
     */
    fun loadIcon(
            data: AStoreData,
            colorTint: Int
    ) {
        iconView.apply {
            // The tag holds the last bound data. Binding data equal to it skips tinting and icon
            // loading entirely.
            if (tag != data) {
                tag = data
                // Without a tint, any tint list set by an earlier bind stays on the view.
                if (colorTint != NONE) {
                    imageTintList = ColorStateList.valueOf(colorTint)
                }

                // load icon only if no transition name is set on the icon view
                if (!StringUtils.isNotEmpty(transitionName)) {
                    val icon: Drawable = if (data is StoreDataItem) {
                        IconBuilder().apply {
                            resId = -1
                            resId = R.drawable.var_empty
                            style = IconStyle.TRANSPARENT
                        }.buildDrawable()
                    } else {
                        IconBuilder().apply {
                            resId = -1
                            resId = R.drawable.ic_folder
                            style = IconStyle.TRANSPARENT
                        }.buildDrawable()
                    }

                    // check if icon does not use Url string
                    if (StringUtils.isUrl(data.iconUrl)) {
                        ImageLoader.displayImage(ImageLoaderHolder.getLoader(),
                                data.iconUrl,
                                iconView,
                                icon,
                                0, 0,
                                ScaleType.FIT_INSIDE, 0)
                        return
                    }

                    // check if new map has flag
                    if (data is StoreDataRegion) {
                        // If no flag bitmap exists for the region code, this falls through to the
                        // transparent icon.
                        val bitmap = CountryFlags.loadFlagBitmap(data.regionCode)
                        if (bitmap != null) {
                            scaleType = ImageView.ScaleType.FIT_CENTER
                            setImageBitmap(bitmap)
                            return
                        }
                    }

                    // otherwise use transparent icon only
                    setImageDrawable(icon)
                }
            }
        }
    }

    /**
     * Labels view in items.
     * @param labels new labels to be inserted into the view
     */
    fun setLabels(labels: ArrayList<StoreDataLabel>?) {
        // When the container is missing or there are no labels, the container is only hidden;
        // label views from an earlier bind stay in it.
        if (labelsContainer == null || labels.isNullOrEmpty()) {
            labelsContainer?.apply {
                hideViewWithCallback(this, null)
            }
        } else {
            // Earlier label views are unbound before new ones are added for this item.
            ViewUtils.unbindViews(labelsContainer, false)
            launchMain {
                labels.forEach {
                    // The label is inflated without attaching to the container, then added
                    // explicitly below.
                    val view = LayoutInflater.from(labelsContainer.context)
                            .inflate(R.layout.l_holder_store_item_label, labelsContainer, false) as ImageView

                    // update colors
                    if (it.colorBackground != -1)
                        view.imageTintList = ColorStateList.valueOf(it.colorBackground)

                    // add label
                    labelsContainer.addView(view)
                }
                showViewWithCallback(labelsContainer, null)
            }
        }
    }

    /**
     * Set click listener on the holder.
     * @param listener listener to set
     */
    fun setClickListener(listener: View.OnClickListener?) {
        container.apply {
            setOnClickListener(listener)
            // A null listener also makes the container non-clickable.
            isClickable = listener != null
        }
    }

    /**
     * Set title to view.
     * @param gravity title gravity, see [Gravity]
     * @param title title to set
     */
    fun setTitle(gravity: Int, title: CharSequence) {
        titleView.apply {
            if (this.text.toString() != title) {
                this.text = title
            }
            // Gravity is applied on every call, even when the text is not replaced.
            this.gravity = gravity
        }
    }
}
