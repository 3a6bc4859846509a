/*
 * Implements a one-argument function whose behaviour is picked by the integer kind, using the
 * three stored values first, second and third as captured state. invoke casts those values, and
 * the argument it receives, to the types that kind expects, so a mismatched kind and values fail
 * with a cast error. Most kinds configure list builders, context menus or lazy lists, or forward a
 * click. Others route a location to consumers, complete a deferred value, fill in a USB device
 * row, save a preset or advance a two-value range selection. The secondary constructor fixes kind
 * 6 and puts its arguments in the slots that branch reads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.geocache4

import android.app.RemoteAction
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.hardware.usb.UsbDevice
import android.os.Build
import android.text.SpannableStringBuilder
import android.view.View
import com.dradenia.android.library.attachments.data.Attachment
import com.dradenia.android.library.attachments.data.BaseAttachment
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.customScreen.CustomUserActivity
import com.dradenia.locus.basic.features.presets.PresetsActivity
import com.dradenia.locus.basic.geocaching.gui.LogsManagerFragment
import com.dradenia.locus.gui.views.InputTextLayoutWithIcon
import com.dradenia.locus.maps.services.ProviderSimple
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import com.hoho.android.usbserial.driver.UsbSerialDriver
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import accounts.AccountDialog
import accounts.AccountItemMapper
import app.dashboard4.DashboardActionListener as ServiceLambda
import action.SearchComposables
import action.SearchEvents
import action.SearchFilter
import app.map.search.SearchResultItemContent
import app.map.search.SearchResults
import app.map.search.SearchScreens
import app.map.search.SearchViewModel
import app.map.search.SetResult
import app.lorlevik.segments.TaskDispatcher as RemoteActionLambda
import app.textmenu.TextClassificationHelper as RemoteActions
import activitylambdas.UserActivityLambda
import app.textmenu.TextClassificationHelper as TextClassifications
import clickhandlers.ClickLambda
import composables.ComposableBlock
import app.attachments.AttachmentType as ContentType
import contextmenu.ContextMenuElements
import contextmenu.ContextMenuItemsBuilder
import app.backup3.BackupActionHandler as UserActivityClickListener
import app.ui4.DialogBuilder as DialogConfig
import dialogconfig.TextStyling
import dialoglambdas.DialogClickLambda
import app.dialog.AppDialog as BaseDialog
import android.content.Context as DialogHost
import app.dialog.DialogBuilder as PopupMenuBuilder
import app.getlocation.CallbackAction
import app.getlocation.GetLocationFragment
import app.getlocation.ResultSource
import app.getlocation.SourceOption
import weltatra.android.locus.core.utils.DrawableUtils as ImageUtils
import itemsetup.ItemSetupLambda
import layermenu.LayerMenuCallback
import layers.LayerCallbacks
import androidx.compose.foundation.lazy.LazyListScope as LazyItemsScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.listing.ListBuilder
import app.listing.ListItemParams
import listkeys.ListKeyLambda
import listtypes.ListTypeLambda
import altitude.LocationListener2 as LocationConsumer
import locationsource.LocationSources
import app.map.layers.OnlineMapLayer as MapLayer
import app.mapmanager.MapSourceAdapter
import android.graphics.RectF
import menuclicks.MenuClickLambda
import menuicons.MenuDrawableLambda
import menuicons.MenuIconLambda
import menuicons.MenuTextLambda
import menulabels.MenuLabelLambda
import menulambdas.LongClickLambda
import app.dialog.AppDialog as PopupMenus
import app.overlay.MapItem
import app.overlay.RepaintReason
import app.overlay.TrackItem
import pointdetail.IndexLambda
import app.ui.actions.PointDetailViewModel
import pointdetail.PointRowContent
import points.PointStyles
import app.preset.Preset
import app.preset.PresetManager
import providermenu.ProviderMenuCallback
import app.context.ResourceUtils
import app.actions7.DispatchLambda as ResultLambda
import app.search.SearchResult
import app.search5.QueryResults as SearchRequest
import app.sensor.ConnectionType
import app.services.ServiceSearchFragment
import sourcemenu.SourceMenuLambda
import androidx.compose.runtime.MutableState as MutableValueState
import androidx.compose.runtime.State as ValueState
import app.connectivity.StringUtils as StringChecks
import androidx.compose.ui.text.input.TextFieldValue as TextInputValue
import app.textmenu.TextContextMenuClassificationItem
import app.textmenu.TextContextMenuComponent
import app.textmenu.TextContextMenuData
import app.textmenu.TextContextMenuItem
import app.textmenu.TextContextMenuSeparator
import app.textmenu.TextContextMenuSession
import search2.ServiceSearchItem as WebService

/**
 * Lambda for actions.
 */
class ActionLambdaUnbuiltCases(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : (Any?) -> Any? {

    /**
     * Stores items as first and the activity as second, which is the order branch 6 casts them in,
     * so the two must stay in step if either side changes.
     */
    constructor(activity: CustomUserActivity, items: ArrayList<*>, dialogs: Array<BaseDialog>) :
            this(6, items, activity, dialogs)


    /**
     * Most kinds return Unit. Kinds 8 and 21 return true, and kind 13 returns a CallbackAction
     * wrapping its dispose function. The generic casts are unchecked, so a wrong element type only
     * shows up later, where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(arg: Any?): Any? {
        // Only the listed kinds get their own branch. Every other value, including negative ones,
        // falls into the final else, which expects Long values and a two-argument callback.
        return when (kind) {
            0 -> {
                val items = first as ArrayList<*>
                val fragment = second as LogsManagerFragment
                // The Ref box is passed on unchanged to the click handler, so the handler and
                // whoever built this lambda share one mutable slot.
                val selected = third as Ref.ObjectRef<*>
                val builder = arg as ListBuilder
                // Builds the adapter from items with mode 1 and no item mapper, before the click
                // listener and divider are attached to that builder.
                builder.createAdapter(items, 1, null)
                builder.clickListener = ClickLambda(2, fragment, items, selected)
                builder.useListIconDivider()
                Unit
            }

            // Turns each component of the text context menu data into a menu entry, keeping the
            // original order. Component types other than the three checked below are skipped.
            1 -> {
                val menuData = first as TextContextMenuData
                val context = second as Context?
                val session = third as TextContextMenuSession
                val menuBuilder = arg as ContextMenuItemsBuilder
                val components = menuData.components
                val size = components.size
                for (i in 0 until size) {
                    val component = components[i] as TextContextMenuComponent
                    if (component is TextContextMenuItem) {
                        val label = MenuLabelLambda(component, 29)
                        // A leadingIcon of 0 means the item has no icon, so no composable is
                        // created for it.
                        val leadingIcon = if (component.leadingIcon == 0) {
                            null
                        } else {
                            val iconLambda = MenuIconLambda(component, 0)
                            ComposableBlock(iconLambda, true, -1930700965)
                        }
                        menuBuilder.item(
                            label = label,
                            leadingIcon = leadingIcon,
                            onClick = MenuClickLambda(6, component, session)
                        )
                    } else if (component is TextContextMenuClassificationItem) {
                        // Classification items are added only on API 28 and above, and only when a
                        // context is present. Otherwise they are dropped silently and the
                        // remaining components are still processed.
                        if (Build.VERSION.SDK_INT >= 28) {
                            if (context != null) {
                                val actionIndex = component.index
                                val classification = component.textClassification
                                val icon = component.icon
                                // A negative index means the entry stands for the classification
                                // itself. Its label comes from the classification, and its click
                                // gets the context and the classification.
                                if (actionIndex < 0) {
                                    val label = MenuTextLambda(classification, 0)
                                    val leadingIcon = if (icon != null) {
                                        val iconLambda = MenuDrawableLambda(icon, 0)
                                        ComposableBlock(iconLambda, true, -1123224187)
                                    } else {
                                        null
                                    }
                                    menuBuilder.item(
                                        label = label,
                                        leadingIcon = leadingIcon,
                                        onClick = MenuClickLambda(7, context, classification)
                                    )
                                } else {
                                    // A non-negative index selects one action from the list
                                    // returned by getActions, so the index must lie within that
                                    // list. The converted RemoteAction supplies both the label and
                                    // the click.
                                    val action: RemoteAction = RemoteActions.toRemoteAction(
                                        TextClassifications.getActions(classification)[actionIndex]
                                    )
                                    val label = MenuTextLambda(action, 1)
                                    val leadingIcon = if (icon != null) {
                                        val iconLambda = MenuDrawableLambda(icon, 1)
                                        ComposableBlock(iconLambda, true, 1106162332)
                                    } else {
                                        null
                                    }
                                    menuBuilder.item(
                                        label = label,
                                        leadingIcon = leadingIcon,
                                        onClick = RemoteActionLambda(action, 13)
                                    )
                                }
                            }
                        }
                    } else if (component is TextContextMenuSeparator) {
                        // Separators bypass item() and go straight into the builder's element
                        // list.
                        menuBuilder.items.add(ContextMenuElements.separator)
                    }
                }
                Unit
            }

            // Draws text at the horizontal middle of the canvas, and whether it looks centred
            // depends on the paint's alignment. The baseline is half of the text bounds height
            // plus the canvas height. For a canvas 100 tall and bounds 20 tall, yPos is 60, so the
            // text's 20-pixel box spans about 40 to 60.
            2 -> {
                val bounds = first as Rect
                val text = second as String
                val paint = third as Paint
                val canvas = arg as Canvas
                val height = canvas.height
                // The two heights are added as integers and then divided as a float, so an odd sum
                // keeps its half-pixel.
                val yPos = (bounds.height() + height) / 2.0f
                canvas.drawText(text, canvas.width / 2.0f, yPos, paint)
                Unit
            }

            3 -> {
                val items = first as ArrayList<*>
                val host = second as DialogHost
                val selected = third as Ref.ObjectRef<*>
                val builder = arg as ListBuilder
                // Uses the default-argument variant of createConfiguredAdapter with items and
                // explicit flag true, with the mask telling it which arguments to fill with
                // defaults.
                ListBuilder.`createConfiguredAdapter$default`(builder, items, 0, true, 0, 26)
                builder.useListIconDivider()
                builder.applyCardPadding()
                // The click handler gets the items, the host and the shared Ref box, the same
                // pattern as kind 0.
                builder.clickListener = ClickLambda(8, items, host, selected)
                Unit
            }

            4 -> {
                val items = first as ArrayList<*>
                val rect = second as RectF
                val reason = third as RepaintReason
                // The argument must be a TrackItem even though it is used through the MapItem
                // type. The items list is handed to collectItems together with the visible
                // rectangle and the repaint reason.
                val item: MapItem = arg as TrackItem
                item.collectItems(items, rect, reason)
                Unit
            }

            6 -> {
                val activity = second as CustomUserActivity
                val items = first as ArrayList<*>
                val dialogs = third as Array<BaseDialog>
                val builder = arg as ListBuilder
                // Same adapter setup as kind 3, but with the boolean flag false and a different
                // default mask.
                ListBuilder.`createConfiguredAdapter$default`(builder, items, 0, false, 0, 30)
                builder.applyCardPadding()
                builder.clickListener = UserActivityClickListener(activity, dialogs, items)
                // The long-click handler gets the activity, the dialogs, flag false and code 12.
                // The item list goes only to the short-click handler.
                builder.longClickListener = UserActivityLambda(activity, dialogs, false, 12)
                Unit
            }

            7 -> {
                val host = first as DialogHost
                val point = second as Point
                val viewModel = third as PointDetailViewModel
                val attachment = arg as Attachment
                // Only photo attachments of the BaseAttachment type get a menu. For any other
                // attachment this branch does nothing.
                if (attachment is BaseAttachment && attachment.type == ContentType.PHOTO) {
                    val menuBuilder = PopupMenuBuilder(host, true)
                    val items = ArrayList<ListItemParams>()
                    // The single entry has id 1, which is the id kind 8 checks for before acting.
                    val item = ListItemParams(1L)
                    item.title = ResourceUtils.getString(R.string.set_as_icon)
                    item.icon = R.drawable.ic_point_info
                    items.add(item)
                    // The selection callback is created with code 8 and gets point, attachment and
                    // view model in the order branch 8 reads them.
                    PopupMenus.showListDialog(menuBuilder, items, ActionLambda(8, point, attachment, viewModel))
                }
                Unit
            }

            // Handles a pick from the photo menu. It always returns true, even when the item id is
            // not 1 or when no style was set.
            8 -> {
                val point = first as Point
                val attachment = second as Attachment
                val viewModel = third as PointDetailViewModel
                val item = arg as ListItemParams
                if (item.itemId == 1L) {
                    var styleSet = false
                    // The attachment url is used directly as a file path, and the cast assumes a
                    // BaseAttachment as filtered in kind 7.
                    val file = File((attachment as BaseAttachment).url)
                    // The image is loaded only from an existing regular file. A missing path or a
                    // directory leads to the warning below.
                    if (file.exists() && file.isFile) {
                        val bitmap = ImageUtils.loadBitmap(file, true)
                        styleSet = PointStyles.setStyleFromImage(point, bitmap, true)
                        // The bitmap is recycled right after the style is derived from it, so
                        // setStyleFromImage must not keep a reference to it.
                        bitmap?.recycle()
                    } else {
                        val category = LogCategory.general
                        // The warning is only built and sent when the general category's minimum
                        // level priority is at most 5, so otherwise the message string is never
                        // created.
                        if (category.minLevel.priority <= 5) {
                            val current: ILogger? = Logger.current
                            (current ?: LoggerDefault.instance).logW(
                                Logger.tag(category, null),
                                "setStyleFromImage($file), invalid parameter file",
                                null
                            )
                        }
                    }
                    // The view model is told about the point only when a style was actually
                    // applied, so a failed load leaves the view model untouched.
                    if (styleSet) {
                        viewModel.updatePoint(point)
                    }
                }
                true
            }

            9 -> {
                val text = first as String
                val point = second as Point
                val state = third as MutableValueState<Any?>
                val scope = arg as LazyItemsScope
                // Adds two lazy rows that share the same text, point and state and differ only in
                // the variant index, 0 then 1.
                val firstRow = PointRowContent(text, point, state, 0)
                scope.item(content = ComposableBlock(firstRow, true, 766965004) as @Composable LazyItemScope.() -> Unit)
                val secondRow = PointRowContent(text, point, state, 1)
                scope.item(content = ComposableBlock(secondRow, true, 302923189) as @Composable LazyItemScope.() -> Unit)
                Unit
            }

            10 -> {
                val hits = (first as SearchResults).hits
                val preview = second as ValueState<*>
                val viewModel = third as SearchViewModel
                val scope = arg as LazyItemsScope
                // The header appears only when the preview state is false and there is at least
                // one hit, so an empty result list never shows a lone header.
                if (!(preview.value as Boolean) && hits.isNotEmpty()) {
                    scope.item(contentType = "HEADER", content = SearchComposables.headerContent)
                }
                val indexLambda = IndexLambda(10)
                val size = hits.size
                // Keys and content types are computed per index from the same hits list, so the
                // list must not change between counting and rendering.
                val key = ListKeyLambda(11, indexLambda, hits)
                val contentType = ListTypeLambda(hits, 8)
                val itemContent = SearchResultItemContent(hits, viewModel, hits, 0)
                scope.items(size, key, contentType, ComposableBlock(itemContent, true, 2039820996) as @Composable LazyItemScope.(Int) -> Unit)
                Unit
            }

            11 -> {
                val viewModel = first as SearchViewModel
                val input = second as TextInputValue
                val filter = third as MutableValueState<Any?>
                // The search is tracked before the blank check, so an empty or whitespace-only
                // query is still recorded, under the label FULL-SEARCH.
                SearchEvents.trackSearch(
                    viewModel,
                    input.annotatedString.text,
                    filter.value as SearchFilter,
                    "FULL-SEARCH"
                )
                val text = input.annotatedString.text
                // Blank text becomes null, and in that case nothing else happens, including no
                // change to the loading state.
                val query = if (text.isBlank()) null else text
                if (query != null) {
                    val map = viewModel.map
                    // Without a map the search cannot be shown, so only the loading flag is
                    // cleared. With a map, the query is shown above it and a result tagged with
                    // the search screen id plus _FULL is dispatched.
                    if (map != null) {
                        map.showAboveMapSearch(SearchRequest(query, null))
                        val tag = SearchScreens.searchScreen.id + "_FULL"
                        val result = SearchResult(null, tag, null)
                        viewModel.dispatchEvent(SetResult(result))
                    } else {
                        viewModel.loadingState.value = false
                    }
                }
                Unit
            }

            12 -> {
                val items = first as ArrayList<*>
                val dialog = second as AccountDialog
                val selected = third as Ref.ObjectRef<*>
                val builder = arg as ListBuilder
                // Builds the account list with mode 2 and an AccountItemMapper. The long-click
                // handler also gets the builder itself, along with the dialog, the shared Ref box
                // and the items.
                builder.createAdapter(items, 2, AccountItemMapper(0))
                builder.clickListener = DialogClickLambda(dialog, 2)
                builder.longClickListener = LongClickLambda(dialog, selected, items, builder, 14)
                builder.applyCardPadding()
                builder.useListIconDivider()
                // Clicking an entry also closes the dialog.
                builder.dismissOnClick = true
                Unit
            }

            13 -> {
                val fragment = first as GetLocationFragment
                val defaultName = second as String
                val state = third as MutableValueState<Any?>
                var onDispose: (() -> Any?)? = null
                // Only a ResultSource can deliver a result. For any other option, or null,
                // onDispose stays null and the returned CallbackAction wraps null.
                val value = state.value as SourceOption?
                val source = if (value is ResultSource) value else null
                if (source != null) {
                    // The function returned by registerForResult is kept as the dispose action.
                    // The result callback gets the fragment and the same state so it can act on
                    // the outcome.
                    onDispose = source.registerForResult.invoke(
                        fragment.activity,
                        defaultName,
                        ResultLambda(14, fragment, state)
                    ) as () -> Any?
                }
                CallbackAction(0, onDispose)
            }

            14 -> {
                val args = arrayOfNulls<Any>(1)
                val serviceItem = first as ListItemParams
                val fragment = second as ServiceSearchFragment
                val service = third as WebService
                val config = arg as DialogConfig
                // The service title is emphasised and then inserted into the formatted string as
                // its only argument.
                args[0] = TextStyling.emphasize(serviceItem.title)
                val title = ResourceUtils.getStringFormat(args, R.string.wsl_add_X_service)
                config.title = title
                // Confirming the dialog runs a listener that gets the service and the fragment.
                config.positiveListener = ServiceLambda(3, service, fragment)
                Unit
            }

            16 -> {
                val skipPrimary = first as Ref.BooleanRef
                val location = second as Location
                val lastLocation = third as Ref.ObjectRef<Location?>
                val consumer = arg as LocationConsumer
                // When skipPrimary is set, the primary consumer from LocationSources is left out
                // and every other consumer still gets the location. When it is clear, all
                // consumers get it.
                if (!skipPrimary.element || consumer != LocationSources.getPrimary()) {
                    // Enabled consumers receive the new location. Disabled ones receive a fresh
                    // copy of the last stored location, or the new location when none is stored
                    // yet.
                    if (consumer.isEnabled3()) {
                        consumer.onLocation(location)
                    } else {
                        val last = lastLocation.element
                        consumer.onLocation(if (last != null) Location(last) else location)
                    }
                }
                Unit
            }

            // Runs when a deferred value finishes: arg is the failure, or null on success. A
            // cancellation cancels the target, and any other error completes it exceptionally.
            17 -> {
                val deferred = first as Deferred<*>
                val target = second as CompletableDeferred<Unit>
                val onResult = third as (Any?) -> Any?
                val error = arg as Throwable?
                if (error != null) {
                    if (error is CancellationException) {
                        target.cancel(error)
                    } else {
                        target.completeExceptionally(error)
                    }
                } else {
                    // getCompleted requires the deferred to be finished already. The result
                    // handler runs before the target completes, so anyone awaiting the target sees
                    // its effects.
                    onResult(deferred.getCompleted())
                    target.complete(Unit)
                }
                Unit
            }

            20 -> {
                val device = first as UsbDevice
                val defaultTitle = second as String?
                val driver = third as UsbSerialDriver?
                val item = arg as ListItemParams

                // title
                var productTitle: String? = null
                val productName = device.productName
                // A null or blank product name counts as missing, and then the title falls back to
                // defaultTitle, which may itself be null.
                if (productName != null && !productName.isBlank()) {
                    productTitle = productName
                }
                item.title = productTitle ?: defaultTitle

                // subtitle
                val builder = SpannableStringBuilder()
                if (StringChecks.hasText(device.manufacturerName)) {
                    builder.append(device.manufacturerName + "\n")
                }
                // The system device name is shown only when there is no product title, so the row
                // always has some identifying text.
                if (productTitle == null) {
                    builder.append(device.deviceName + "\n")
                }
                // Vendor and product ids appear only for devices without a driver. For example, an
                // unnamed, unsupported device gets its manufacturer line, its device name, then
                // both ids, each on its own line.
                if (driver == null) {
                    builder.append(" - vendor: " + device.vendorId + "\n")
                    builder.append(" - product: " + device.productId + "\n")
                }

                // apply
                item.subtitle = builder
                item.icon = ConnectionType.USB.iconRes
                // Rows without a driver stay visible but are disabled. The device itself is kept
                // as the payload.
                item.enabled = driver != null
                item.payload = device
                Unit
            }

            21 -> {
                val activity = first as PresetsActivity
                val input = second as InputTextLayoutWithIcon
                val preset = third as Preset?
                val name = input.getText(true)
                if (name != null) {
                    if (preset == null) {
                        // If a new preset cannot be created, the method returns at once and the
                        // activity content is not refreshed.
                        if (PresetManager.createPreset(name, input.iconName) == null) {
                            return true
                        }
                    } else {
                        val iconName = input.iconName
                        // The container is captured before renaming so that save receives the
                        // state from before the change.
                        val previous = preset.getContainer()
                        preset.setName(name, true)
                        preset.profileName = iconName
                        preset.save(previous)
                    }
                    activity.updateContent()
                }
                true
            }

            22 -> {
                // usedIds outlives a single call, so across repeated calls each mapId produces at
                // most one row, however many layers share it.
                val usedIds = first as ArrayList<Any?>
                val items = second as ArrayList<ListItemParams>
                val callbacks = third as LayerCallbacks
                val layer = arg as MapLayer

                // add every map layer only once
                if (!usedIds.contains(layer.mapId)) {
                    // The row is filled in by a setup lambda with the layer and the callbacks,
                    // before it is added and its id is marked as used.
                    val setup = ItemSetupLambda(27, layer, callbacks)
                    val item = ListItemParams(0L)
                    setup.invoke(item)
                    items.add(item)
                    usedIds.add(layer.mapId)
                }
                Unit
            }

            23 -> {
                val adapter = first as MapSourceAdapter
                val layer = second as MapLayer
                val item = third as ListItemParams
                val view = arg as View
                // Forwards the view click to the adapter listener, with a callback that knows the
                // adapter and the row. Kinds 24 and 25 do the same for map sources and providers.
                adapter.listener.onSourceAction(view, layer, LayerMenuCallback(adapter, item, false))
                Unit
            }

            24 -> {
                val adapter = first as MapSourceAdapter
                val source = second as MapSourceInfo
                val item = third as ListItemParams
                val view = arg as View
                adapter.listener.onMapSourceAction(view, source, SourceMenuLambda(3, adapter, item))
                Unit
            }

            25 -> {
                val adapter = first as MapSourceAdapter
                val provider = second as ProviderSimple
                val item = third as ListItemParams
                val view = arg as View
                adapter.listener.onProviderAction(view, provider, ProviderMenuCallback(adapter, item))
                Unit
            }

            else -> {
                // Advances a two-value range selection. When no range is started, or a range is
                // already complete, the picked value starts a new one. When only a start exists
                // and the pick is not before it, the range is closed. For example, start 10 with a
                // pick of 15 gives 10 and 15, while a pick of 5 restarts at 5.
                val start = first as Long?
                val end = second as Long?
                val onSelect = third as (Long?, Long?) -> Any?
                val selected = arg as Long
                if (start == null && end == null || start != null && end != null) {
                    onSelect(selected, null)
                } else if (start != null && selected >= start) {
                    onSelect(start, selected)
                } else {
                    onSelect(selected, null)
                }
                Unit
            }
        }
    }
}
