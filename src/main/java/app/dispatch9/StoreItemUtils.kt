/*
 * Store item helpers that turn server item data and the signed-in user's store profile into
 * prices, purchase and download states, labels, map overlays, attachments and badge bitmaps.
 * Prices flow from getDiscountedPrice through isDiscounted into getDisplayPrice or the text
 * builders, where -1 in a discounted price means "no discount". Purchase logic reads the user's
 * available items via UserManager2, while download state comes from the tracks database or the
 * downloads helper. Purchase and consume requests go through ServerHelper, and pending purchase
 * tiles are saved and restored through one preference key.
 */
@file:JvmName("StoreItemUtils")

package app.dispatch9

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.SpannableStringBuilder
import android.util.Base64
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.core.graphics.withSave
import app.account2.UserManager2
import app.ads.appendImage
import app.ads.appendStyledText
import app.locus.intents.IntentApiHelper.Companion.formatLoCoins
import app.connectivity.StringUtils
import app.context.DisplayUtils
import app.context.FormatUtils
import app.context.ResourceUtils
import app.db2.DbTracksProvider
import app.dispatch2.MapUtils
import app.dispatch8.MapDownloader
import app.dispatch9.DisplayMode as PurchaseStatus
import app.dispatch20.PathUtils
import app.directory.DirectoryUtils
import app.geometry.BoundingBox
import app.graphics.ColorUtils
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.imagecache.BitmapLoader
import labels.LabelChip
import app.locus.background.PaidStorage
import bounds.MapBuilder
import app.attachments.AttachmentType
import app.overlay.GeometryOverlayItem
import app.recommend.ActionCallback
import app.storage.ObjectFactory
import app.storeactions.ItemState
import app.storeitems.StoreItemsDownloads as StoreItemsHelper
import app.tracks.getItemMeta2
import app.ui4.ViewUtils
import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import app.ui6.RichTextComponents
import app.ui6.TextBuilder
import app.ui6.appendStyled
import app.util2.ServerHelper
import archive.CompressionType
import archive.Compressor
import camera.CaseInvoker
import com.dradenia.android.library.androidCore.ui.containers.labelView.LabelViewLayout
import com.dradenia.android.library.attachments.data.BaseAttachment
import com.dradenia.android.library.store.domain.model.profile.AvailableItem
import com.dradenia.android.library.store.domain.model.profile.UserProfileStore
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v1.client.ClientItemRequest
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail
import com.dradenia.locus.api.v2.server.data.StoreDataLabel
import com.dradenia.locus.api.v2.server.data.StoreItemFile
import com.dradenia.locus.api.v2.server.data.StoreItemSubscription
import com.dradenia.locus.features.store.utils.ItemStateChangedContainer
import com.dradenia.locus.maps.items.utils.GeometryItem
import weltatra.android.locus.R
import java.util.Date
import kotlin.math.roundToInt
import app.directory.path2
import app.tracks.getTracksDatabase
import app.views.unbindViews2

/**
 * True when the item's active file is headed for the online-maps default folder; the checks and
 * logging are those of hasActiveFileInFolder.
 */
fun isMapsOnlineFolder(fileInfo: StoreDataItemDetail): Boolean =
    hasActiveFileInFolder(fileInfo,
        DirectoryUtils.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_ONLINE_2"))

/**
 * Returns false and logs a warning when the detail is null or has no active version or file;
 * otherwise the answer is the file's own destination prefix test.
 */
fun hasActiveFileInFolder(fileInfo: StoreDataItemDetail?, folderPrefix: String): Boolean {
    val isDestinationStartsWith = if (fileInfo?.getActiveVersion()?.storeItemFile != null) {
        val file = fileInfo.activeVersion.storeItemFile
        file.isDestinationStartsWith(folderPrefix)
    } else {
        val category = LogCategory.DEFAULT
        if (category.config.minLevel <= 5) {
            (Logger.logger ?: LoggerDefault).logW(Logger.getTag(category, null),
                "isItemUnitType($fileInfo), invalid item", null)
        }
        return false
    }
    return isDestinationStartsWith
}

/**
 * A file counts only when it has a destination; a map file triggers a reset of the shared map
 * state so later map lookups see the change.
 */
fun handleStoreItemFileChanged(storeFile: StoreItemFile?) {
    if (storeFile != null && storeFile.destination != null) {
        val folder = PathUtils.getStoreFolder(storeFile)
        // A missing store folder becomes an empty path, which is passed to the map folder test
        // rather than skipped.
        val folderPath = folder?.path2 ?: ""
        if (MapUtils.isMapFolderPath(folderPath)) {
            MapUtils.resetMapState()
        }
    } else {
        val category = LogCategory.DEFAULT
        if (category.config.minLevel <= 5) {
            (Logger.logger ?: LoggerDefault).logW(Logger.getTag(category, null),
                "onStoreItemFileChanged($storeFile), invalid file", null)
        }
    }
}

/**
 * Sends a purchase or consume request for a queued item state; items with a null container or a
 * non-positive id, version id or mode are logged and dropped.
 */
internal fun handleItemStateChange(item: ItemStateChangedContainer?) {
    if (item == null ||
        item.itemId <= 0 ||
        item.activeVersionId <= 0 ||
        item.mode <= 0
    ) {
        val category = LogCategory.DEFAULT
        if (category.config.minLevel <= 5) {
            (Logger.logger ?: LoggerDefault).logW(Logger.getTag(category, null),
                "handleActionTileOrItem($item), object is not valid", null)
        }
        return
    }

    // One callback object serves both request kinds and carries the original container.
    val callback = ActionCallback(item, 1)
    when (item.state) {
        // The purchase request carries the container tag as uniqueId and the mode as the count,
        // with continueInDownload off.
        ItemState.PURCHASE -> {
            val request = ClientItemRequest().apply {
                itemId = item.itemId
                versionId = item.activeVersionId
                uniqueId = item.tag
                count = item.mode
                continueInDownload = false
            }
            ServerHelper.getInstance().executeRequest(
                "purchaseItemVersion", callback, request, 3)
        }

        // Consume uses the id and version constructor and also passes the mode as the count.
        ItemState.CONSUME -> {
            val request = ClientItemRequest(item.itemId, item.activeVersionId).apply {
                count = item.mode
            }
            ServerHelper.getInstance().executeRequest(
                "consumeItemVersion", callback, request, 2)
        }

        else -> {}
    }
}

/**
 * With a store profile present the member price is used; without one it is (1 - discount) *
 * loCoins, so a discount of 0.2 on 50 LoCoins gives 40.
 */
fun getDiscountedPrice(item: StoreDataItem): Float =
    UserManager2.getProfileStore()?.let {
        item.itemPrice.memberPrice
    } ?: ((1.0f - item.itemPrice.discount) * item.itemPrice.loCoins)

/**
 * The price an item is shown at ([getDisplayPrice]), under the name StoreItemDetailsRow hands
 * to [formatItemPrice].
 */
fun getPriceMode(item: StoreDataItem, checkWelcomePresent: Boolean): Float =
    getDisplayPrice(item, checkWelcomePresent)

/** The price text of an item ([buildPriceText]), under the name StoreItemDetailsRow calls. */
fun formatItemPrice(
    itemType: Int, price: Float, discountedPrice: Float,
    showFree: Boolean, includeLoCoins: Boolean
): CharSequence = buildPriceText(itemType, price, discountedPrice, showFree, includeLoCoins)

/**
 * Order matters: a real discount wins over a welcome present. For example, 50 LoCoins discounted
 * to 40 returns 40 even if a present is available; with no discount and a usable present it
 * returns 0, otherwise the list price.
 */
fun getDisplayPrice(item: StoreDataItem, checkWelcomePresent: Boolean): Float {
    val discountedPrice = getDiscountedPrice(item)
    if (isDiscounted(item.itemPrice.loCoins, discountedPrice)) {
        return discountedPrice
    }
    return if (checkWelcomePresent && hasWelcomePresent(item)) {
        0f
    } else {
        item.itemPrice.loCoins
    }
}

/**
 * Type 4 is the subscription type; callers use it to skip or blank price rendering and to pick the
 * subscription branch of getPurchaseStatus.
 */
fun isSubscriptionType(`type`: Int): Boolean =
    `type` == 4

/**
 * Downloaded tracks are recognised through the tracks database only when the point-track resource
 * flag is on (default true); everything else falls back to the downloads helper's code.
 */
fun getPurchaseState(item: StoreDataItem): Int {
    if (ResourceUtils.getBooleanRes(R.bool.param_allow_point_track_db, true)) {
        val tracksDatabase = app.util7.AppUtils.getTracksDatabase()
        val trackId = tracksDatabase.getTrackIdFromStore(item.itemId)
        if (trackId >= 0) {
            val metaIfExists = DbTracksProvider.getTracksDatabase().getItemMeta2(trackId)
            // A missing meta record leaves the saved version null, so the item reports 2 rather
            // than 3.
            val savedVersionId = metaIfExists?.version?.toLong()
            val activeVersionId = item.activeVersionId
            // 3 = downloaded in active version, 2 = downloaded in other version
            return if (savedVersionId != null && savedVersionId == activeVersionId) {
                3
            } else {
                2
            }
        }
    }
    return StoreItemsHelper.getDownloadsInstance()
        .checkItemDownloaded(item).code
}

/**
 * -1 marks "no discount", so both equality with the list price and the -1 marker count as not
 * discounted.
 */
fun isDiscounted(price: Float, discountedPrice: Float): Boolean =
    (discountedPrice != price && discountedPrice != -1f)

/**
 * Non-subscription items that were not bought as a subscription are free when their list price is
 * 0, else NO_PURCHASE without a record, ACTIVE_PAID when the purchased version is the active one,
 * or OLDER otherwise. Subscription types, or items held as a subscription, are active only when a
 * record exists with a period of 0 or more.
 */
fun getPurchaseStatus(item: StoreDataItem): PurchaseStatus {
    val purchasedAvailableItem = findPurchasedItem(item)
    if (!isSubscriptionType(item.itemType) && purchasedAvailableItem !is AvailableItem.Subscription) {
        return if (item.itemPrice.loCoins == 0f) {
            PurchaseStatus.PURCHASE_ACTIVE_FREE
        } else {
            when (purchasedAvailableItem) {
                null -> PurchaseStatus.NO_PURCHASE
                else -> {
                    val itemVersionId = (purchasedAvailableItem as AvailableItem.Purchase).itemVersionId
                    if (itemVersionId == item.activeVersionId) {
                        PurchaseStatus.PURCHASE_ACTIVE_PAID
                    } else {
                        PurchaseStatus.PURCHASE_OLDER
                    }
                }
            }
        }
    } else if (purchasedAvailableItem != null &&
        (purchasedAvailableItem as AvailableItem.Subscription).subscriptionPeriod >= 0
    ) {
        return PurchaseStatus.SUBSCRIPTION_ACTIVE
    }
    return PurchaseStatus.SUBSCRIPTION_NOT_ACTIVE_OR_OLD
}

/**
 * Period codes 1 to 7 map to 1 day, 7 days, 14 days, 1, 3 and 6 months and a year; any other code
 * yields an empty string.
 */
fun getPeriodText(period: Int): String = when (period) {
    1 -> "1 " + ResourceUtils.getStringRes(R.string.day)
    2 -> "7 " + ResourceUtils.getStringRes(R.string.days)
    3 -> "14 " + ResourceUtils.getStringRes(R.string.days)
    4 -> ResourceUtils.getStringRes(R.string.month_1)
    5 -> ResourceUtils.getStringRes(R.string.months_3)
    6 -> ResourceUtils.getStringRes(R.string.months_6)
    7 -> ResourceUtils.getStringRes(R.string.year)
    else -> ""
}

/**
 * The layout is hidden and its existing views unbound before chips are built, so labels from an
 * earlier call do not stay alongside the new ones.
 */
fun populateLabels(layout: LabelViewLayout, serverLabels: ArrayList<StoreDataLabel>) {
    app.locus.intents.IntentApiHelper.setVisibleAnimated(layout, false, null)
    layout.unbindViews2(true)
    // Each chip is keyed by the server label id as a string; an icon is fetched only for a
    // non-empty icon URL.
    val labels = serverLabels.map { serverLabel ->
        LabelChip(
            serverLabel.labelId.toString()
        ).also {
            it.name = serverLabel.name
            if (StringUtils.isNotEmpty(serverLabel.iconUrl)) {
                it.icon = BitmapLoader.getBitmap2(-1,
                    serverLabel.iconUrl)
            }
            // Only category code 1 gets the default label colour. Other labels keep the LabelChip
            // default.
            if (serverLabel.categoryCode == 1) {
                it.color = ThemeColors.defaultLabelColor.value
            }
        }
    }

    // Chips are added in the server list order.
    labels.forEach {
        layout.addLabel(it)
    }
}

/**
 * Compose counterpart of appendPriceText: it writes the original and the bold primary-coloured
 * discounted price when discounted, or the plain price, then always adds the LoCoins line when
 * that text is non-empty.
 */
fun appendPriceRow(tb: TextBuilder, price: Float, discountedPrice: Float) {
    var finalPrice = price
    if (isDiscounted(price, discountedPrice)) {
        // formatDecimalEnglish output has ".0" removed so whole prices read as integers, e.g. 12.0
        // becomes 12.
        tb.appendStyled(" " + FormatUtils.formatDecimalEnglish(1, 1,
            price.toDouble()).replace(".0", "", false) + " ")
        tb.appendStyled("  ")
        finalPrice = discountedPrice
        tb.appendStyled(FormatUtils.formatDecimalEnglish(1, 1,
            discountedPrice.toDouble()).replace(".0", "", false),
            textColor = Color(ThemeColors.primaryColor()),
            fontWeight = FontWeight.Bold)
        tb.appendStyled(" ")
        tb.appendText(ResourceImage(R.drawable.ic_locoin, 4, PriceIconStyle.DISCOUNTED))
    } else {
        tb.appendStyled(FormatUtils.formatDecimalEnglish(1, 1,
            price.toDouble()).replace(".0", "", false))
        tb.appendStyled(" ")
        tb.appendText(ResourceImage(R.drawable.ic_locoin, 4, PriceIconStyle.REGULAR))
    }

    // The LoCoins line is based on the price actually charged, truncated to an int: the discounted
    // price when discounted.
    val loCoinsString = formatLoCoins(finalPrice.toInt())
    if (StringUtils.isNotEmpty(loCoinsString)) {
        tb.appendStyled(" \n ")
        tb.appendStyled(loCoinsString,
            textColor = Color(ThemeColors.subtleColor),
            fontSize = 12.sp)
    }
}

/**
 * Appends the price to a spannable: with a discount, the padded original price, two spaces, the
 * styled discounted price and a coin icon; without one, the plain price and icon.
 */
fun appendPriceText(
    sb: SpannableStringBuilder, price: Float, discountPrice: Float,
    includeLoCoins: Boolean
) {
    // Starts as the discounted price and is reset to the list price in the no-discount branch, so
    // the LoCoins line always follows the shown final price.
    var computedFinalPrice = discountPrice
    if (isDiscounted(price, discountPrice)) {
        val priceText = FormatUtils.formatDecimalEnglish(1, 1, price.toDouble())
            .replace(".0", "", false)
        ColorUtils.appendText(sb, " $priceText ", 1.0f, 0, 0, 0x1C)
        sb.append("  ")

        val formattedDiscountPrice = FormatUtils.formatDecimalEnglish(1, 1, discountPrice.toDouble())
            .replace(".0", "", false)
        sb.appendStyledText(formattedDiscountPrice, style = 1,
            color = ThemeColors.primaryColor())
        sb.append(" ")
        sb.appendImage(R.drawable.ic_locoin, DefaultOptions.standard)
    } else {
        computedFinalPrice = price
        val formattedPrice = FormatUtils.formatDecimalEnglish(1, 1, price.toDouble())
            .replace(".0", "", false)
        sb.append(formattedPrice).append(" ")
        sb.appendImage(R.drawable.ic_locoin, DefaultOptions.standard)
    }

    val loCoinsString = formatLoCoins(computedFinalPrice.toInt())
    // Unlike appendPriceRow, the LoCoins line here can be switched off by the caller.
    if (includeLoCoins && StringUtils.isNotEmpty(loCoinsString)) {
        sb.append("\n")
        ColorUtils.appendText(sb, loCoinsString,
            0.8f, ThemeColors.subtleColor, 0, 0x10)
    }
}

/**
 * Type 3 gets an info icon, subscriptions get empty text and a zero price with showFree gets the
 * "free" string; types 1 and 5 get a single price, type 2 a bundle price, and any other type an
 * empty builder.
 */
fun buildPriceText(
    itemType: Int, price: Float, discountedPrice: Float = -1f,
    showFree: Boolean, includeLoCoins: Boolean = true
): CharSequence {
    // item type 3 shows only an info icon
    if (itemType == 3) {
        val builder = SpannableStringBuilder()
        val iconBuilder = IconBuilder()
        val iconRes: Int? = R.drawable.ic_info
        iconBuilder.iconRes = iconRes ?: R.drawable.var_empty
        iconBuilder.options = DefaultOptions.standard
        iconBuilder.iconColor = ThemeColors.subtleColor
        builder.appendImage(iconBuilder.build())
        return builder
    } else if (isSubscriptionType(itemType)) {
        return ""
    } else if ((price == 0f) && showFree) {
        return ResourceUtils.getStringRes(R.string.free)
    }

    val builder = SpannableStringBuilder()
    when (itemType) {
        1, 5 -> {
            // A discounted price of -1 is replaced by the price itself, which isDiscounted then
            // treats as no discount.
            appendPriceText(builder, price, when {
                discountedPrice == -1f -> price
                else -> discountedPrice
            },
                includeLoCoins)
        }
        2 -> {
            // scale the unit price by powers of ten until it reaches at least 1
            var count = 1
            // For a unit price of 0.05 the loop tries 1 (0.05) and 10 (0.5), then stops at 100
            // with a total of 5, giving "5 / 100". A price of 0 or less stops at the first pass
            // with count 1.
            while (true) {
                val totalUnits = (count * price)
                if (!(totalUnits < 1f) || price <= 0f) {
                    val totalDiscountedUnits = when {
                        // The discounted total is scaled by the same count so both prices describe
                        // the same number of units.
                        discountedPrice == -1f -> totalUnits
                        else -> (count * discountedPrice)
                    }
                    appendPriceText(builder, totalUnits, totalDiscountedUnits,
                        includeLoCoins)
                    // The unit count is followed by the add-ons icon tinted with the subtle
                    // colour.
                    builder.append(" / ").append(count.toString()).append(" ")
                    val iconBuilder = IconBuilder()
                    val iconRes: Int? = R.drawable.ic_addons
                    iconBuilder.iconRes = iconRes ?: R.drawable.var_empty
                    iconBuilder.options = DefaultOptions.standard
                    iconBuilder.iconColor = ThemeColors.subtleColor
                    builder.appendImage(iconBuilder.build())
                    return builder
                }
                count *= 10
            }
        }
    }
    return builder
}

/**
 * Builds the Compose price row from the list price and getDiscountedPrice; subscription items
 * produce empty rich text.
 */
fun createPriceData(item: StoreDataItem): AnnotatedText {
    val itemType = item.itemType
    val price = item.itemPrice.loCoins
    val discountedPrice = getDiscountedPrice(item)
    return RichTextComponents.buildRichText {
        if (!isSubscriptionType(itemType)) {
            appendPriceRow(this, price, discountedPrice)
        }
    }
}

/**
 * The subscription price is rendered as a type 1 price with showFree on, so a 0 LoCoins
 * subscription reads as the free string, then " / " and the period text.
 */
fun buildSubscriptionText(subscription: StoreItemSubscription): SpannableStringBuilder {
    val builder = SpannableStringBuilder()
    builder.append(buildPriceText(1, subscription.loCoins.toFloat(), showFree = true))
    builder.append(" / ").append(getPeriodText(subscription.period))
    return builder
}

/**
 * A welcome present applies only when the current user's store has presents left and the item's
 * price allows one; no user or store yields false.
 */
fun hasWelcomePresent(item: StoreDataItem): Boolean {
    val user = UserManager2.findCurrentUser(true)
    return user?.store?.let {
        (it.remainingWelcomePresents > 0) && item.itemPrice.canBeWelcomePresent
    } ?: false
}

/**
 * From all of the user's entries with this item id, prefers a Purchase of the active version and
 * otherwise takes the first matching entry in profile order. Returns null with a warning when
 * there is no profile store.
 */
fun findPurchasedItem(item: StoreDataItem): AvailableItem? {
    val userProfileStore = UserManager2.getProfileStore()
    if (userProfileStore == null) {
        val category = LogCategory.DEFAULT
        if (category.config.minLevel <= 5) {
            (Logger.logger ?: LoggerDefault).logW(Logger.getTag(category, null),
                "getPurchasedItemData(), problem with obtain of user", null)
        }
        return null
    }

    val userItemsForId: MutableList<AvailableItem?> = ArrayList()
    userProfileStore.availableItems.let {
        for (userItem in it) {
            if (userItem.itemId == item.itemId) {
                userItemsForId.add(userItem)
            }
        }
    }

    return userItemsForId.find {
        when (it) {
            is AvailableItem.Purchase ->
                (it.itemVersionId == item.activeVersionId)

            else -> false
        }
    } ?: userItemsForId.firstOrNull()
}

/**
 * An empty bounding box gives no overlay. Otherwise the overlay is coloured by getPurchaseState:
 * accent for 2, secondary for 3, primary for anything else, with alpha 50 for the base and 100 for
 * the highlight.
 */
fun createMapItem(item: StoreDataItem, boundingBox: BoundingBox, mapBuilder: MapBuilder): GeometryOverlayItem? {
    if (boundingBox.pointCount == 0) {
        return null
    }

    val eventHandler = StoreItemAction(item, 0)
    val geometry = GeometryItem(boundingBox, eventHandler)
    val mapItem = GeometryOverlayItem(geometry, CaseInvoker(1))
    mapItem.itemName = item.name
    val titleSb = SpannableStringBuilder()
    titleSb.append(item.providerName)
    mapItem.title = titleSb
    mapItem.description = item.iconUrl
    mapItem.strokeWidth = DisplayUtils.getDpPixels(4f)
    // color by download state of the item
    val purchaseColor = when (getPurchaseState(item)) {
        2 -> ThemeColors.accentColor()
        3 -> ThemeColors.secondaryColor()
        else -> ThemeColors.primaryColor()
    }
    mapItem.paletteIndex = purchaseColor
    mapItem.baseColor = ColorUtils.withAlpha(purchaseColor, 50)
    mapItem.highlightColor = ColorUtils.withAlpha(purchaseColor, 100)
    val storeBox = MapBuilder.fromGeometry(boundingBox)
    // Corners are added to the map builder in the order min/min, max/min, max/max, max/min-y-max;
    // each later corner is added only if the earlier addPoint calls returned true, and the box
    // must be non-null and valid.
    if (storeBox != null && storeBox.isValid &&
        mapBuilder.addPoint(storeBox.minX, storeBox.minY, true) &&
        mapBuilder.addPoint(storeBox.maxX, storeBox.minY, true) &&
        mapBuilder.addPoint(storeBox.maxX, storeBox.maxY, true)
    ) {
        mapBuilder.addPoint(storeBox.minX, storeBox.maxY, true)
    }

    return mapItem
}

/**
 * Takes the first available item with the id, not the best one, and returns it only if it is
 * available at the current time; a null profile is logged at debug level and yields null.
 */
fun findAvailableItem(storeProfile: UserProfileStore?, itemId: Long): AvailableItem? {
    if (storeProfile == null) {
        val category = LogCategory.DEFAULT
        if (category.config.minLevel <= 3) {
            (Logger.logger ?: LoggerDefault).logD(Logger.getTag(category, null),
                "getItemPurchased(null, $itemId), user do not exists", null)
        }
        return null
    }

    val userItem = storeProfile.availableItems.let {
        var result: AvailableItem? = null
        for (availableItem in it) {
            if (availableItem.itemId == itemId) {
                result = availableItem
                break
            }
        }
        result
    }

    return if (userItem?.isAvailable(Date()) == true) {
        userItem
    } else null
}

/**
 * Returns false when the downloader needs no subscription; otherwise true as soon as any of its
 * subscription item ids resolves to an item available now.
 */
fun isItemSubscribed2(mapDownloader: MapDownloader): Boolean {
    return if (!mapDownloader.hasSubsStoreItemIds()) {
        val category = LogCategory.DEFAULT
        if (category.config.minLevel <= 3) {
            (Logger.logger ?: LoggerDefault).logD(Logger.getTag(category, null),
                "isItemSubscribed($mapDownloader), subscription not required!", null)
        }
        false
    } else {
        val itemIds = mapDownloader.subsStoreItemIds
        val userItems = ArrayList<AvailableItem?>(itemIds.size)
        for (item in itemIds) {
            // Each lookup reads the profile store again; findAvailableItem already drops
            // unavailable items, so nulls in the list just fail the later check.
            userItems.add(findAvailableItem(UserManager2.getProfileStore(), item))
        }
        if (userItems.isNotEmpty()) {
            for (storeItem in userItems) {
                if (storeItem?.isAvailable(Date()) == true) {
                    return true
                }
            }
        }
        false
    }
}

/**
 * Builds one photo attachment per image URL, titled with the item name; null or empty URL lists
 * give an empty list.
 */
fun buildPhotoAttachments(itemDetail: StoreDataItemDetail): ArrayList<BaseAttachment> {
    val attachments = ArrayList<BaseAttachment>()
    itemDetail.imgUrls?.let { imageUrls ->
        if (imageUrls.isNotEmpty()) {
            // The "=s" suffixes ask for sized images: at a thumb size of 256 px, the full image
            // uses "=s1024" and the preview "=s256".
            val thumbSize = DisplayUtils.getDpPixels(128f).toInt()
            for (imgUrl in imageUrls) {
                // compute image URLs
                val imgUrlMax = "${imgUrl}=s${thumbSize * 4}"
                val imgUrlMid = "${imgUrl}=s${thumbSize}"

                // add attachment
                attachments.add(BaseAttachment(
                    url = imgUrlMax,
                    urlPreview = imgUrlMid,
                    type = AttachmentType.PHOTO,
                    title = itemDetail.name))
            }
        }
    }
    return attachments
}

/**
 * Pairs with loadPurchaseTiles through one preference key: the list is serialized,
 * DEFLATE-compressed and Base64-encoded with default flags, while an empty list is stored as an
 * empty value.
 */
internal fun savePurchaseTiles(tiles: ArrayList<ItemStateChangedContainer>) {
    if (tiles.isEmpty()) {
        PaidStorage.prim.putPref("", "KEY_S_STORE_PURCHASE_TILE")
    } else {
        // replace stored list
        val serialized = ObjectFactory.serializeList(tiles)
        val compressed = Compressor.compressBytes(serialized, CompressionType.DEFLATE)
        val encoded = Base64.encodeToString(compressed, 0)
        PaidStorage.prim.putPref(encoded, "KEY_S_STORE_PURCHASE_TILE")
    }
}

/**
 * Reverses savePurchaseTiles: an empty stored value gives an empty list, anything else is
 * Base64-decoded, inflated and deserialized into a new list.
 */
internal fun loadPurchaseTiles(): ArrayList<ItemStateChangedContainer> {
    val purchaseTilesStr = PaidStorage.prim
        .getPref("", "KEY_S_STORE_PURCHASE_TILE") as String
    var result = ArrayList<ItemStateChangedContainer>()
    if (purchaseTilesStr.isNotEmpty()) {
        val decodedData = Base64.decode(purchaseTilesStr, 0)
        val decompressedBuffer = Compressor.decompress(decodedData, CompressionType.DEFLATE)
        result = ArrayList(ObjectFactory.deserializeList(
            ItemStateChangedContainer::class.java, decompressedBuffer))
    }
    return result
}

/**
 * Draws a 48 dp square badge: a primary-coloured triangle over the top-right half with the
 * discount percentage written along its diagonal.
 */
fun createDiscountBadge(item: StoreDataItem): Bitmap {
    val size = DisplayUtils.getDpPixels(48f).toInt()
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(bitmap)

    canvas.apply {
        // The path starts at the origin, so it runs from the top-left to the top-right and
        // bottom-right corners and back, filling the upper-right triangle.
        val trianglePath = Path()
        trianglePath.lineTo(size.toFloat(), 0f)
        trianglePath.lineTo(size.toFloat(), size.toFloat())
        trianglePath.lineTo(0f, 0f)

        val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = ThemeColors.primaryColor()
        }

        drawPath(trianglePath, backgroundPaint)

        // The percentage is the saving relative to the list price, rounded; 50 LoCoins discounted
        // to 40 gives (10 / 50) * 100 = 20, drawn as "-20%".
        val discountValue = ((item.itemPrice.loCoins - getDiscountedPrice(item)) /
                item.itemPrice.loCoins * 100f).roundToInt()

        // withSave restores the canvas after the move to the centre and the 45 degree turn, and
        // the text is drawn 6 dp above that centre so it lies inside the coloured triangle.
        withSave {
            translate(size.toFloat() / 2f, size.toFloat() / 2f)
            rotate(45f)
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ThemeColors.discountColor
                textSize = DisplayUtils.getDpPixels(12f)
                textAlign = Paint.Align.CENTER
            }

            drawText("-${discountValue}%", 0f,
                -DisplayUtils.getDpPixels(6f), textPaint)
        }
    }

    return bitmap
}
