/*
 * Handles clicks on a store item version's action controls, choosing the action by a code fixed at
 * construction. Code 0 logs a welcome-gift analytics event and starts a download through the
 * fragment, and code 3 downloads directly. Code 1 builds an info dialog of file sizes and free
 * space, code 2 opens a delete confirmation, and any other code builds a subscription dialog
 * listing the item's subscription options. The fragment supplies the item details, the
 * row-building helper and the download and action methods; the listener only assembles views and
 * dialogs around them.
 */
package app.store.ui2

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import app.ads.createStyledText
import app.account2.UserManager2
import app.remoteconfig.RemoteConfigKeys
import app.directory.StoreFolders
import app.directory.path2
import app.context.FormatUtils
import app.context.ResourceUtils
import app.dialog.DialogBuilder
import app.dialog.DialogType
import app.dialog.showDefault
import app.views.SubHeaderFactory
import app.dispatch9.StoreItemHelpers as StoreItemUtils
import app.dispatch9.getPeriodText
import app.geocaching2.GeocachingUtils
import app.graphics.ColorUtils
import app.graphics.ThemeColors
import app.listing.ListItemAdapter2
import app.listing.ListItemParams
import app.locus.core.AppHelpers
import app.locus.util2.LocusUtils
import app.net2.HtmlUtils
import app.store.ui.StoreGridItemViewHolder
import app.store.ui.StoreViewMode
import app.ui4.DialogBuilder as ConfirmDialog
import app.ui4.DialogType as ConfirmType
import app.ui4.ViewUtils
import app.ui4.ViewHelper.setDefaultWidth as setDialogWidth
import app.locus.intents.IntentApiHelper.Companion.formatLoCoins as formatLoCoinsOrNull
import app.views.hideViewWithCallback
import app.views.showViewWithCallback
import app.connectivity.StringUtils
import com.dradenia.locus.api.v2.server.data.StoreItemVersion
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.Objects
import weltatra.android.locus.R

/**
 * The fragment, version and action code are fixed for the listener's lifetime, so every click on
 * the bound view repeats the same action.
 */
internal class StoreItemClickListener(
    private val fragment: StoreItemDetailFragment,
    private val version: StoreItemVersion,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            // download of a welcome gift
            0 -> {
                // The remote-config variant is attached to the analytics event as an int under
                // "variant" before the download starts.
                val variant = RemoteConfigKeys.welcomeGiftsVariant.integer
                val bundle = Bundle().apply { putInt("variant", variant) }
                GeocachingUtils.logAnalyticsEvent(
                    "lma_welcome_gifts_redeemed",
                    bundle
                )
                // Unlike code 3, this goes through handleVersionAction with DOWNLOAD rather than
                // calling doDownload2.
                fragment.handleVersionAction(version, DialogAction.DOWNLOAD, true, null)
            }

            // immediate download
            3 -> fragment.doDownload2(version, true)

            // required space information
            1 -> {
                // The outer vertical container holds two row groups separated by a
                // target-directory sub-header: sizes first, then required and free space.
                val context = LinearLayout(fragment.requireActivity()).apply {
                    orientation = LinearLayout.VERTICAL
                }
                val ll = ViewUtils.createLinearLayout(fragment.requireActivity()).apply {
                    orientation = LinearLayout.VERTICAL
                }
                context.addView(ll)
                var requiredSpace: String
                // The download file size row is always shown.
                requiredSpace = FormatUtils.formatBytesDefault(6, version.storeItemFile.fileSize)
                fragment.addInfoRow(
                    ll,
                    ResourceUtils.getStringRes(R.string.download_file_size),
                    requiredSpace
                )
                val oldSize = version.storeItemFile.fileSize
                val finalSize = version.storeItemFile.fileSizeFinal
                // A highlighted final-size row is added only when fileSizeFinal differs from
                // fileSize.
                if (oldSize != finalSize) {
                    requiredSpace = FormatUtils.formatBytesDefault(6, version.storeItemFile.fileSizeFinal)
                    fragment.addInfoRow(
                        ll,
                        ResourceUtils.getStringRes(R.string.final_size),
                        createStyledText(
                            requiredSpace,
                            ThemeColors.highlightColor,
                            51
                        )
                    )
                }
                SubHeaderFactory.addSubHeader(
                    fragment.requireActivity(),
                    ResourceUtils.getStringRes(R.string.target_directory), context, true
                )
                val linLay = ViewUtils.createLinearLayout(fragment.requireActivity()).apply {
                    orientation = LinearLayout.VERTICAL
                }
                context.addView(linLay)
                // When the sizes differ, both are counted. For example, fileSize 100 MB with
                // fileSizeFinal 250 MB gives 350 MB required, while equal sizes are counted once.
                var requiredBytes = version.storeItemFile.fileSize
                if (oldSize != finalSize) {
                    requiredBytes += version.storeItemFile.fileSizeFinal
                }
                fragment.addInfoRow(
                    linLay, ResourceUtils.getStringRes(R.string.required_space),
                    FormatUtils.formatBytesDefault(6, requiredBytes)
                )
                // Free space is resolved for the item's store folder. The result is the formatted
                // size, passed through ColorUtils.makeTitle when isEnoughFreeSpace2 reports too
                // little room. The unknown string is used when there is no folder or an
                // IOException is thrown.
                val availBytes = version.storeItemFile.let { storeItemFile ->
                    val storeFolder = StoreFolders.getStoreFolder(storeItemFile)
                    if (storeFolder != null) {
                        try {
                            val destPath = storeFolder.path2
                            val availSpace = AppHelpers.getAvailableSpace(File(Objects.requireNonNull(destPath)))
                            val availString = FormatUtils.formatBytesDefault(6, availSpace)
                            // Required bytes are cut to whole megabytes by integer division before
                            // the check. For example, 5,500,000 bytes becomes 5, and anything
                            // under 1 MB checks as 0.
                            if (!LocusUtils.isEnoughFreeSpace2(requiredBytes / 1024 / 1024, destPath)) {
                                return@let ColorUtils.makeTitle(availString)
                            }
                            return@let availString
                        } catch (e: IOException) {
                            // free space stays unknown
                        }
                    }
                    ResourceUtils.getStringRes(R.string.unknown)
                }
                fragment.addInfoRow(
                    linLay, ResourceUtils.getStringRes(R.string.free_disk_space),
                    availBytes
                )
                DialogBuilder(fragment.requireActivity(), DialogType.INFO).apply {
                    contentView = context
                    fullHeight = false
                }.showDefault()
            }

            // delete confirmation
            2 -> {
                // The dialog names the item, sets DeleteCallback for this version as its positive
                // listener, and is handed to ConfirmDialog.postPositiveAction instead of being
                // shown here.
                ConfirmDialog(fragment.requireActivity(), ConfirmType.DELETE, null).apply {
                    setMessageItemName(fragment.itemDetail.getName())
                    positiveListener = DeleteCallback(fragment, version, 1)
                }.let { ConfirmDialog.postPositiveAction(it) }
            }

            // subscription dialog
            else -> {
                val context = View.inflate(
                    fragment.requireActivity(),
                    R.layout.store_item_details_do_subscribe, null
                )
                val store = UserManager2.getProfileStore()
                // The balance defaults to NaN when there is no profile store. Any comparison with
                // NaN is false, so no option is then styled as unaffordable.
                val loCoins = store?.loCoins ?: Float.NaN
                val spinnerSubscription: Spinner =
                    context.findViewById(R.id.spinner_subscription)
                val tvExtraInfo: TextView =
                    context.findViewById(R.id.text_view_extra_info)
                // Only the first subscription's free period drives the trial message. It stays 0
                // for an empty list, which hides the message.
                var trialPeriod = 0

                val dataSource = ArrayList<ListItemParams>()
                val size = fragment.itemDetail.storeItemSubscriptions.size
                for (i in 0 until size) {
                    val is2 = fragment.itemDetail.storeItemSubscriptions[i]

                    // check free period for first item
                    if (i == 0) {
                        trialPeriod = is2.freePeriod
                    }

                    // Each spinner entry reads "price / period", with an optional LoCoins
                    // subtitle, a calendar icon, and the subscription kept as payload.
                    val priceIs = StoreItemUtils.getPriceText(4, is2.loCoins, true, false)
                    val lip = ListItemParams(0L).apply {
                        title = SpannableStringBuilder()
                            .append(priceIs).append(" / ").append(
                                getPeriodText(is2.period)
                            )
                        // LoCoins are truncated to Int before formatting, and the subtitle is set
                        // only when the result is non-empty.
                        val loCoinsText = formatLoCoinsOrNull(is2.loCoins.toInt())
                        if (StringUtils.isNotEmpty(loCoinsText)) {
                            subtitle = loCoinsText
                        }
                        extra = R.drawable.ic_calendar
                        payload = is2
                    }
                    // Options costing more than the balance have their title re-rendered in the
                    // error color.
                    if (is2.loCoins > loCoins) {
                        lip.title = createStyledText(
                            ViewUtils.toDisplayTextDefault(lip.title),
                            ThemeColors.errorColor(),
                            55
                        )
                    }
                    dataSource.add(lip)
                }
                spinnerSubscription.adapter = ListItemAdapter2(
                    fragment.requireActivity(),
                    dataSource
                )

                // holder binding
                val vhBinding = StoreGridItemViewHolder(context)
                // Binds the item summary into the inflated layout in list mode.
                vhBinding.bind(fragment.itemDetail, StoreViewMode.LIST, true)
                // free period message
                if (trialPeriod > 0) {
                    tvExtraInfo.showViewWithCallback(null)
                    val extraStr = StringBuilder()
                    val cal = Calendar.getInstance()
                    // The trial end date is today plus 1 day, 7 days, 14 days, 1, 3 or 6 months,
                    // or 1 year for codes 1 to 7. Any other code leaves today's date.
                    when (trialPeriod) {
                        1 ->
                            cal.add(Calendar.DATE, 1)

                        2 ->
                            cal.add(Calendar.DATE, 7)

                        3 ->
                            cal.add(Calendar.DATE, 14)

                        4 ->
                            cal.add(Calendar.MONTH, 1)

                        5 ->
                            cal.add(Calendar.MONTH, 3)

                        6 ->
                            cal.add(Calendar.MONTH, 6)

                        7 ->
                            cal.add(Calendar.YEAR, 1)
                    }
                    // The date and period text are wrapped in bold tags, inserted into the trial
                    // string, and parsed as HTML for display.
                    val calBold = "<b>" + FormatUtils.formatDate(cal.timeInMillis) + "</b>"
                    val periodText =
                        "<b>" + getPeriodText(trialPeriod) + "</b>"
                    extraStr.append(
                        ResourceUtils.getStringFormat(
                            arrayOf<Any>(
                                calBold,
                                periodText
                            ),
                            R.string.subscription_starts_later_trial
                        )
                    )
                    tvExtraInfo.text =
                        HtmlUtils.toSpannedDefault(extraStr.toString())
                } else {
                    tvExtraInfo.hideViewWithCallback(null)
                }

                // The full-height dialog's Subscribe button passes the spinner, balance, fragment
                // and version to SubscriptionPurchaseListener. The window width is set after
                // create and before show.
                DialogBuilder(fragment.requireActivity(), true).apply {
                    contentView = context
                    fullHeight = true
                    setPositiveButton(
                        R.string.subscribe,
                        SubscriptionPurchaseListener(
                            spinnerSubscription, loCoins, fragment, version))
                }
                .create()
                .apply {
                    window?.setDialogWidth()
                }
                .show()
            }
        }
    }
}
