@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package app.dispatch

// Cases 0, 2, 5, 12, 17, 18, 19, 21, 22 and the default case of DispatchAction from other versions of
// the code: no site in the program builds them (its sites build kinds 8, 10, 11, 14, 20, 23, 26 and
// 27), and names they use (ads.BannerAdController, app.gcweb.addJavascriptParams,
// app.search.logSearchEvent, AddEditReviewFragment.closeScreen, the planner's panelMode, obfuscated
// Compose internals) exist nowhere in this code; kept out of the build with their lines unchanged.
// Case 23 joined them later: its only builder, app.action2.MultiActionHandler's kind 6, is built by
// no site, and GeocachingUtils.markPointNotFound, which it calls, stands in no file.

import ads.BannerAdController
import app.gcweb.addJavascriptParams
import app.search.logSearchEvent
import android.view.View
import android.widget.CheckBox
import app.dialog.BaseDrawerActivity
import app.geocaching2.GeocachingUtils
import locus.api.objects.geoData.Point

internal class DispatchActionUnresolved(
    val first: Any?,
    val second: Any?,
    val fourth: Any?,
    val third: Any?,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any?  {
        when(kind){
            0 -> {
                val vm = this.first as AddEditReviewFragment
                val bool = this.third as androidx.compose.runtime.MutableState<Boolean>
                val rating = this.second as androidx.compose.runtime.State<Any?>
                val body = this.fourth as androidx.compose.runtime.State<Any?>
                // The screen closes directly only when editing an existing review or when no
                // rating and only blank text were entered. Otherwise the flag is raised and the
                // screen stays open. A null body throws here.
                if (vm.viewModel.review == null && (rating.value as Int? != null || !(body.value as String).isBlank())) {
                    bool.value = true
                } else {
                    vm.closeScreen()
                }
                return Unit
            }
            2 -> {
                val activity = this.first as RoutePlannerActivity
                val scope = this.second as kotlinx.coroutines.CoroutineScope
                val current = this.third as androidx.compose.runtime.MutableState<Number>
                val btnState = this.fourth as z2.u7
                // Toggles the panel mode: any non-zero current value becomes 0, and 0 becomes 1.
                activity.viewModel.panelMode.n(null, if (current.value.toInt() != 0) 0 else 1)
                (scope).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, RoutePoller(0, btnState) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                return Unit
            }
            5 -> {
                val state = this.first as BannerAdController
                val selectedItem = this.second as Ref.ObjectRef<String>
                val confirmed = this.fourth as Ref.BooleanRef
                val handler = this.third as () -> Any?
                state.graceDialogShown = false
                // The notice is stored as shown before the event is logged, so it is not offered
                // again even if later steps fail.
                PaidStorage.prim.putPref(true, "KEY_B_ADS_GRACE_PERIOD_NOTICE_SHOWN")
                val itemName = selectedItem.element
                val bundle = Bundle()
                bundle.putString("item_name", itemName)
                GeocachingUtils.logAnalyticsEvent("lma_ads_grace_dialog_action", bundle)
                // Ads are reloaded only when the dialog was not confirmed. The handler below runs
                // in both cases.
                if (!confirmed.element) {
                    state.loadAds()
                }
                handler()
                return Unit
            }
            12 -> {
                val baseFolder = this.first as UnifiedFolderUids
                val res = this.second as Folder
                val folderRepository = this.fourth as FolderRepository
                val updated = this.third as ArrayList<Folder>
                fun modifyBaseFolder(localUuid: UUID?, remoteUuid: UUID?) {
                    GeocachingUtils.modifyBaseFolder(folderRepository, updated, localUuid, remoteUuid, res.id)
                }
                // The five fixed base folders map their local uuid to the server's uuid under res.
                modifyBaseFolder(FolderUtils.FAVORITES_FOLDER_UUID, baseFolder.favorites)
                modifyBaseFolder(FolderUtils.MY_TRIPS_FOLDER_UUID, baseFolder.myTrips)
                modifyBaseFolder(FolderUtils.RECORDED_FOLDER_UUID, baseFolder.recorded)
                modifyBaseFolder(FolderUtils.WAYPOINTS_FOLDER_UUID, baseFolder.point)
                modifyBaseFolder(FolderUtils.TRACKS_FOLDER_UUID, baseFolder.track)
                // The root is handled apart because its local uuid is read from the repository. It
                // is changed only when it differs from the server's root, and with no parent id.
                val rootFolderUuid = folderRepository.getFolderRootBase().uuid
                if (rootFolderUuid != baseFolder.root) {
                    GeocachingUtils.modifyBaseFolder(folderRepository, updated, rootFolderUuid, baseFolder.root, null)
                }
                return Unit
            }
            17 -> {
                val dataProvider = this.first as () -> Any?
                val data = this.second as StorageFile?
                val ds = this.fourth as BaseDrawerActivity
                val mark = this.third as GeocachingData
                dataProvider.invoke()
                val f = WebViewFragment()
                // Images auto-load when the preference is 1 or 2.
                val autoLoad = Prefs.gcAutoLoadImages.getInt().let { it == 1 || it == 2 }
                val options = Bundle()
                // Only an existing file adds a base url and data. A null or missing file leaves
                // both keys out.
                data?.takeIf { it.exists(false) }?.let { file ->
                    val dir = file.getParent()
                    // The trailing slash makes relative paths in the page resolve against the
                    // file's folder.
                    options.putString("url", "file://${dir?.getPath2()}/")
                    val bytes = FileUtils.loadBytes2(file) ?: return@let
                    // The file is decoded as UTF-8 and stored DEFLATE-compressed.
                    options.putByteArray("data", Compression.compress(String(bytes, Charsets.UTF_8), CompressionType.DEFLATE))
                }
                options.putBoolean("autoLoad", autoLoad)
                addJavascriptParams(mark, options)
                options.putString("title", getStringRes(R.string.spoilers))
                options.putString("KEY_DISPLAY_STYLE", "FULLSCREEN")
                f.arguments = options
                GeocachingUtils.showFragment(ds, f, "DIALOG_TAG_GC_SPOILERS")
                return Unit
            }
            18 -> {
                val handler = this.first as SearchViewModel
                val p = this.fourth as SearchParams
                val a = this.third as (Any?) -> Any?
                val state = this.second as androidx.compose.runtime.State<Any?>
                // The state must hold SearchResults. The CLOSE event is logged before the query is
                // cleared with null.
                logSearchEvent(handler, p.query, state.value as SearchResults, "CLOSE")
                a(null)
                return Unit
            }
            19 -> {
                val handler = this.first as SearchViewModel
                val q = this.second as androidx.compose.ui.text.input.TextFieldValue
                val a = this.fourth as (Any?) -> Any?
                val state = this.third as androidx.compose.runtime.MutableState<Any?>
                logSearchEvent(handler, q.text, state.value as SearchResults, "CLOSE")
                a(null)
                return Unit
            }
            21 -> {
                val targetStart = this.first as Float
                val state = this.second as v1.e0_2
                val targetEnd = this.fourth as Float
                val holder = this.third as v1.d0_2
                // Repeating the same range does nothing, so an unchanged target never restarts the
                // state.
                if (targetStart != state.a || targetEnd != state.b) {
                    state.a = targetStart
                    state.b = targetEnd
                    state.d = v1.h1_2(holder, v1.c_2.k, targetStart, targetEnd, null)
                    state.Y.b.value = true
                    state.e = false
                    state.f = true
                }
                return Unit
            }
            22 -> {
                val effectScope = this.first as w5.p_2
                val t = fourth as w5.n_2
                effectScope.e(this.second as (() -> Any?),
                    t,
                    this.third as androidx.compose.ui.unit.LayoutDirection
                )
                return Unit
            }
            23 -> {
                val checkBox = this.first as CheckBox?
                val state = this.second as BaseDrawerActivity
                val mark = this.fourth as Point
                val callback = this.third as View.OnClickListener?
                GeocachingUtils.markPointNotFound(state, mark, checkBox != null && checkBox.isChecked, callback)
                return Unit
            }
            else -> {
                val sheetState = this.first as z2.u7
                val scope = this.second as kotlinx.coroutines.CoroutineScope
                val animatable = this.fourth as v1.b_2
                val onHidden = this.third as () -> Any?
                if (sheetState.c() == androidx.compose.material3.SheetValue.Expanded) {
                    val anchors = sheetState.e.e()
                    // partially expanded sheets step down instead of hiding
                    if (anchors.a.containsKey(androidx.compose.material3.SheetValue.PartiallyExpanded)) {
                        (scope).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, x1.k0_2(animatable, null, 13) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                        (scope).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, RoutePoller(7, sheetState) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                        return Unit
                    }
                }
                // The hide runs with onHidden attached to its completion, so onHidden follows the
                // hide.
                (scope).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, RoutePoller(8, sheetState) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit).invokeOnCompletion(ActionLambda(15, onHidden)::invoke)
                return Unit
            }
        }
    }
}
