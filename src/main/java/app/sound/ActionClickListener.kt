/*
 * Handles clicks for many unrelated screens through one listener class, choosing the action by an
 * integer kind fixed at construction. Each branch casts the untyped host and arg to the types it
 * expects, then plays text-to-speech, opens dialogs or popup menus, edits screen models, opens web
 * pages, or switches pages. The cast types differ for every kind, so the kind, host and arg passed
 * together at construction must agree. Nothing is stored between clicks beyond these three values.
 */
package app.sound

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.SharedStateHolder
import app.actions4.ActionEntry
import app.actions7.DispatchLambda
import app.callbacks3.CaseDispatcher
import app.context.AppContextHolder
import app.context.BrowserRegistry
import app.context.ResourceUtils
import app.dashboard4.DashboardActionListener
import app.dataexport.DataExportTypeDialog
import app.dialog.BaseDrawerActivity
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import app.export.ExportFormat
import app.fragments.showDialogForClass
import app.geocaching.actions.GcTrackableInfoFragment
import app.geocaching3.OpenHelpLinkAction
import app.getstring.GetStringFragment
import app.listing.ListBuilder
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.livetrack2.LiveTrackApi
import app.livetracking.extras.AddExtraListener
import app.livetracking.ui.LiveTrackingWizardP2Fragment
import app.livetracking3.LiveTrackingCustomDetailFragment
import chooser.LiveTrackingPage
import app.locus.core.getAppCore
import app.locus.core.getText
import app.locus.core.putValue
import app.map.online.AppActionTask
import app.measurement.PathLabelsView
import app.network.NetworkSnapshots
import app.nogo.NoGoSettingsFragment
import app.popup.PopupMenuHelper
import app.popup.addItemWithDefaults
import app.setup.SliderRequestSetup
import app.toast.Toaster
import app.ui6.AnnotatedText
import app.views.hide
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.android.library.store.billing.domain.model.purchase.ActiveSubscriptionParams
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.livetracking.items.Room
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.dradenia.locus.basic.features.liveTracking.common.gui2.LiveTrackingChooserV2Activity
import com.dradenia.locus.basic.features.premium.uiPurchase.PremiumScreen
import com.dradenia.locus.basic.geocaching.gui.LogGeocacheActivity
import com.dradenia.locus.basic.geocaching.toolsScreen.GcToolsActivity
import com.dradenia.locus.features.mapDownload.areaSelection.MapDownloadSelectionActivity
import com.dradenia.locus.gui.screens.getString.GetStringRequestParams
import com.dradenia.locus.utils.audio.TtsSettingsActivity
import com.google.android.material.slider.Slider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import locus.api.android.features.geocaching.fieldNotes.FieldNoteImage
import locus.api.android.features.geocaching.fieldNotes.TrackableLog
import locus.api.objects.geocaching.GeocachingData
import weltatra.android.locus.R
import search2.Tag
import ui.path.PathItem

/**
 * Kind selects the branch in onClick, and host and arg are read only there. A host or arg of the
 * wrong type for its kind throws ClassCastException at click time, not at construction.
 */
class ActionClickListener(
    val kind: Int,
    val host: Any?,
    val arg: Any?,
) : View.OnClickListener {
    /**
     * The clicked view is used only where a branch needs it: forwarding, anchoring a popup menu,
     * or binding a menu. Kind 16 asserts it is non-null and throws if the view is null.
     */
    override fun onClick(v: View?) {
        // Any kind outside 0 to 17, negative values included, falls through to the else branch,
        // which treats host as PremiumScreen.
        when (kind) {
            0 -> {
                val editText = host as EditText
                val fragment = arg as TtsSettingsActivity
                // The text read from the field can be null, and in that case nothing is played.
                val text = editText.getText(true)
                if (text != null) {
                    fragment.ttsPlayer.play2(text, "", true)
                }
            }
            1 -> {
                val entry = host as ActionEntry
                val clickListener = arg as View.OnClickListener
                // The wrapped action runs before the entry's view is hidden and its owner closed,
                // so that action still sees the entry open.
                clickListener.onClick(v)
                entry.view.hide(null)
                entry.owner.close()
            }
            2 -> (host as View.OnClickListener).onClick(arg as ListItemView)
            3 -> {
                val activity = host as LogGeocacheActivity
                val trackable = arg as FieldNoteImage
                // The arg is removed from the model's trackables list. The images are then
                // refreshed so the screen shows the changed list.
                activity.model.trackables.remove(trackable)
                activity.refreshImages()
            }
            4 -> {
                val frag = host as NoGoSettingsFragment
                val item = arg as ListItemView
                // The popup is anchored to the clicked view and offers only one item, delete, with
                // id 1. The CaseDispatcher set as the menu's host receives the selection together
                // with the fragment and the clicked item.
                val menu =
                    PopupMenuHelper(frag.requireActivity(), v, 0, 0)
                menu.addItemWithDefaults(1L, R.string.delete, R.drawable.ic_delete)
                getAppCore().getMenuStyler().style(menu, 14)
                val dispatcher = CaseDispatcher(26, frag, item)
                menu.host = dispatcher
                menu.show(false)
            }
            5 -> (host as PathLabelsView).selectItem(arg as PathItem)
            6 -> {
                val activity = host as BaseDrawerActivity
                val gcData = arg as GeocachingData
                // Sizes are filtered by gcData.i1. A value of 1 or 2 keeps the entries with
                // inGeocaching set, and any other value keeps those with inOpenCaching set. For
                // example, i1 = 3 lists only inOpenCaching sizes.
                val sizeValues = GcaSize.entries
                val filteredSizes = sizeValues.filter {
                    when (gcData.i1) {
                        1 -> it.inGeocaching
                        2 -> it.inGeocaching
                        else -> it.inOpenCaching
                    }
                }
                val sizes = filteredSizes.map {
                    val params = ListItemParams(it.id)
                    // The DispatchLambda fills each row's params from its size and the cache data
                    // before the row is added to the list.
                    DispatchLambda(13, it, gcData).invoke(params)
                    params
                }
                val listBuilder = ListBuilder(activity)
                listBuilder.createAdapter(ArrayList(sizes), 3)
                listBuilder.applyCardPadding()
                val dialog = DialogBuilder(activity, true).apply {
                    palette = AnnotatedText(R.string.size)
                    // The secondary icon opens a help link through OpenHelpLinkAction.
                    setSecondaryColor(R.drawable.ic_question_circle_outline, OpenHelpLinkAction(activity, 1))
                    contentView = listBuilder.createRecyclerView()
                    fullHeight = true
                    setCloseButton()
                }
                dialog.show2(DialogSize.MIDDLE)
            }
            7 -> {
                val container = host as FrameLayout
                val gcTrackableView = arg as GcTrackableInfoFragment
                val context = container.context
                // The trackable's url is opened in a browser using the container's context.
                val uri = gcTrackableView.getTrackable().url
                BrowserRegistry.helper.viewUri(context, uri)
            }
            8 -> throw IllegalStateException("case 8 not written")
            9 -> {
                val activity = host as BaseDrawerActivity
                val item = arg as TrackableLog
                // Opens the tools screen for the trackable log's a value, with no further
                // argument.
                GcToolsActivity.startToolsForTb(activity, item.a, null)
            }
            10 -> {
                val textView = host as TextView
                val tags = arg as Array<Tag>
                val context = textView.context
                val sizes = tags.map {
                    // Row ids come from each tag's hashCode. The title is looked up as a string
                    // resource named after the tag, and the tag name itself is the fallback. Each
                    // row's payload keeps its Tag.
                    ListItemParams(it.hashCode().toLong()).apply {
                        title = ResourceUtils.getStringByName("wsl_tag_${it.name}", it.name)
                        // icon is loaded synchronously on the IO dispatcher
                        drawable = runBlocking(Dispatchers.IO) {
                            fetchGcTagIcon(it)
                        }
                        payload = it
                    }
                }
                val listBuilder = ListBuilder(context)
                listBuilder.createAdapter(ArrayList(sizes), 1)
                listBuilder.applyCardPadding()
                val dialog = DialogBuilder(context, true).apply {
                    setTitle(R.string.tags, null)
                    contentView = listBuilder.createRecyclerView()
                    fullHeight = true
                }
                dialog.show2(DialogSize.MIDDLE)
            }
            11-> {
                val activity = host as LiveTrackingChooserV2Activity
                // The profile is stored on the activity before the page switch, so the details
                // page can read it.
                activity.selectedProfile = arg as LiveTrackingItem
                activity.switchPage(LiveTrackingPage.PAGE_LT_PROFILE_DETAILS)
            }
            12 -> {
                val fragment = host as LiveTrackingCustomDetailFragment
                val viewGroup = arg as ViewGroup
                val menu = PopupMenuHelper(fragment.requireActivity(), v, 0, 0)
                val context = fragment.requireContext()
                // Every menu item shares one DashboardActionListener. Each item's label ends with
                // its item id in parentheses. The second AddExtraListener argument is a separate
                // number and does not match that id: for example, item 30 passes 1 and item 21
                // passes 0.
                val addExtraListener = DashboardActionListener((4), fragment, viewGroup)
                menu.addItem(21L, "ID (21)", null, AddExtraListener(addExtraListener, (0)))
                menu.addItem(1L, "${context.getString(R.string.latitude)} (1)", null, AddExtraListener(addExtraListener, (3)))
                menu.addItem(2L, "${context.getString(R.string.longitude)} (2)", null, AddExtraListener(addExtraListener, (4)))
                menu.addItem(3L, "${context.getString(R.string.altitude)} (3)", null, AddExtraListener(addExtraListener, (5)))
                menu.addItem(4L, "${context.getString(R.string.speed)} (4)", null, AddExtraListener(addExtraListener, (6)))
                menu.addItem(6L, "${context.getString(R.string.accuracy)} (6)", null, AddExtraListener(addExtraListener, (7)))
                menu.addItem(7L, "${context.getString(R.string.bearing)} (7)", null, AddExtraListener(addExtraListener, (8)))
                menu.addItem(5L, "${context.getString(R.string.current_time)} (5)", null, AddExtraListener(addExtraListener, (9)))
                menu.addItem(20L, "${context.getString(R.string.text_field)} (20)", null, AddExtraListener(addExtraListener, (10)))
                menu.addItem(30L, "${context.getString(R.string.battery_level)} (30)", null, AddExtraListener(addExtraListener, (1)))
                menu.addItem(31L, "${context.getString(R.string.gsm_signal)} (31)", null, AddExtraListener(addExtraListener, (2)))
                menu.show(false)
            }
            13 -> {
                val activity = host as PremiumScreen
                val string = arg as String
                // The given string is opened in a custom tab over the premium screen.
                BrowserRegistry.helper.openCustomTab(activity, string)
            }
            14 -> {
                val room = host as Room?
                val fragment = arg as LiveTrackingWizardP2Fragment
                // A null room means no room was picked. When the device is online, a token is
                // requested with an AppActionTask(17) wrapped in a SharedStateHolder. When
                // offline, only an alert is shown. A non-null room is passed straight to the
                // wizard fragment.
                if (room == null) {
                    if(NetworkSnapshots.isOnline()){
                        val onSuccessDispatcher = AppActionTask(17)
                        val action = SharedStateHolder(onSuccessDispatcher, true)
                        LiveTrackApi.requestToken(action, 3)
                    } else {
                        Toaster.showAlert(R.string.problem_with_internet_connection)
                    }
                } else {
                    fragment.selectRoom(room)
                }
            }
            15 -> {
                val activity = host as MapDownloadSelectionActivity
                val slider = arg as Slider
                // The setup fills the request params from the slider before they are bundled, so
                // the dialog opens with the slider's values.
                val setup = SliderRequestSetup(slider, 8)
                val params = GetStringRequestParams()
                setup.invoke(params)
                val fragment = GetStringFragment()
                val bundle = Bundle()
                // The dialog posts its result under this request key, so a result listener
                // registered for that key receives it.
                bundle.putString("request_key", "getStringDialogResult")
                bundle.putValue("params", params)
                fragment.arguments = bundle
                fragment.showDialogForClass(activity)
            }
            16 -> {
                (host as ListItemAdapter)
                    .menuProvider?.bindMenu(arg as ListItemParams, v!!)
            }
            17 -> {
                val pair = host as DataExportTypeDialog
                val format = arg as ExportFormat
                // When the format cannot be exported, the export type is set back to the format
                // already held in the settings. For example, choosing a blocked format leaves the
                // previous selection in place.
                val isPremium = pair.act.canExport(format, true)
                if (!isPremium) {
                    pair.act.setExportType(pair.act.exportSettings.format)
                } else {
                    pair.act.setExportType(format)
                }
            }
            else -> {
                val activity = host as PremiumScreen
                val subscription = arg as ActiveSubscriptionParams
                val productId = subscription.productId
                val category = LogCategory.CORE
                // The debug line is built and written only when the core category's level priority
                // is 3 or lower. The default logger is used when none is set.
                if (category.logLevel.priority <= 3) {
                    val logger = Logger.logger
                    (logger ?: LoggerDefault).debug(
                        Logger.createTag(category, null),
                        "showManageSubscriptions($productId), activeSubs: ${activity.viewModel.activeSubs}",
                        null
                    )
                }
                // With a product id, the subscriptions page address carries that product id and
                // this app's package name. Without one, it opens the general subscriptions page.
                BrowserRegistry.helper.viewUri(
                    activity,
                    if (productId != null) {
                        "https://play.google.com/store/account/subscriptions?sku=$productId&package=${AppContextHolder.app.packageName}"
                    } else {
                        "https://play.google.com/store/account/subscriptions"
                    }
                )
                // The premium screen is finished right after the browser request is made.
                activity.finish()
            }
        }
    }
}
