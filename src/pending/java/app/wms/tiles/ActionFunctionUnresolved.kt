package app.wms.tiles

// Cases of ActionFunction from other versions of the code: no site in the program builds them, or they work
// on types that can't be built here (see below); kept out of the build.

import android.content.Context
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import app.account2.UserManager2
import app.compose.lambda.WmsSettingsFragment
import app.compose.lambda.WmtsSettingsFragment
import app.coroutines2.Session2
import app.dispatch11.OptionsSectionLambda as TaggedHolder
import app.dispatch5.ReferenceHolder
import app.filemanager2.FileManagerModel
import app.filemanager2.MergeViewModel
import app.flow3.GeoNamesSearchFragment
import app.flow3.GeonamesPrefs
import app.geocache3.LoadStateHolder
import app.input.InputSource
import app.locus.action.MapLabelsEvent
import app.locus.action.OptionsSectionLambda
import app.locus.action.SettingsItemLambda
import app.resource.ResultCallback
import app.store.ui2.StoreViewModel
import app.store.ui2.UserLoggedIn
import app.tasks.TaskHolder
import app.toast.Toaster
import app.wmsmaps.WmsMapStore
import app.wmtsmaps.WmtsMapStore
import com.dradenia.android.library.ntrip.service.model.NtripCasterParams
import ntrip.DataChannels
import results.ResultHolder
import surface.SurfaceSource
import app.prefs.PrefHelper
import weltatra.android.locus.R
import com.dradenia.locus.features.store.gui.StoreMapPreview
import app.map.layers.OnlineManager
import app.dispatch2.MapUtils
import app.compose.modifier.SwitchSemanticsNode

/**
 * Cases of [ActionFunction] that no construction site in this program builds (1-4, 8, 11-14, 19-22, 24,
 * 28 and the else branch). They stay here, out of the build, as the first commit wrote them; see the
 * README.
 *
 * Case 10 is the click action of SwitchSemanticsNode, a copy of Compose foundation's toggleable node
 * (its base, the clickable node, is internal to that library), so it can't be built outside it.
 *
 * Case 18 (StoreMapPreview's map callback) works here on another version's map fragment API (the
 * map data's centering and scale limits, the preview's map modes); ActionFunction writes it on this
 * program's map fragment and camera state, and its map pick (ComposableInvoker kind 2).
 */
class ActionFunctionUnbuiltCases(val input: Any?, val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        1 -> {
            // The result is the handler only when it is a SettingsItemLambda of kind REFRESH,
            // otherwise null.
            val actionHandler = (input as OptionsSectionLambda).owner.holder.content.items().firstOrNull()
            (actionHandler as? SettingsItemLambda)
                ?.takeIf { it.kind == MapLabelsEvent.REFRESH }
        }
        2 -> {
            (input as Session2).dispatcher.post(Unit)
            Unit
        }
        3 -> {
            (input as LoadStateHolder).refresh(0, true)
            Unit
        }
        4 -> {
            // The caster name is stored as a string preference.
            PrefHelper.setValue(DataChannels.channelB.value, (input as NtripCasterParams).name, false, false, 14)
            Unit
        }
        8 -> {
            (input as SurfaceSource).close()
            Unit
        }
        10 -> {
            (input as SwitchSemanticsNode).colors(!input.checked)
            Unit
        }
        11 -> {
            with(input as WmsSettingsFragment) {
                // Clearing the selected map disables WMS before the toast and back navigation.
                WmsMapStore.getInstance().setSelectedMap(null)
                Toaster.showShort(R.string.wms_map_disabled)
                activity?.onBackPressed()
            }
            Unit
        }
        12 -> {
            val resultHolder = (input as ResultHolder)
            // prepare() runs before the callback gets its result.
            resultHolder.prepare()
            (resultHolder.callback as ResultCallback).deliver(Unit)
            Unit
        }
        13 -> {
            with(input as WmtsSettingsFragment) {
                WmtsMapStore.getInstance().setSelectedMap(null)
                Toaster.showShort(R.string.disabled)
                activity?.onBackPressed()
            }
            Unit
        }
        14 -> {
            ((input as ReferenceHolder).value as? kotlin.jvm.internal.n_2)?.findJavaDeclaration()
        }
        19 -> {
            (input as StoreViewModel).postState(UserLoggedIn(UserManager2.currentAccount() != null))
            Unit
        }
        20 -> {
            ((input as TaggedHolder).primary as View).context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        21 -> {
            // false means this connection is not a full editor.
            BaseInputConnection((input as InputSource).view, false)
        }
        22 -> {
            (input as TaskHolder).owner.stateLazy.value
        }
        24 -> {
            with((input as GeoNamesSearchFragment)) {
                PrefHelper.setValue(GeonamesPrefs.offlineSearchFilePref, "", false, false, 14)
                dismiss()
            }
            Unit
        }
        // True while no merge is loading.
        28 -> !(input as MergeViewModel).isLoading
        else -> !(input as FileManagerModel).isLoading
        18 -> {
            with(input as StoreMapPreview) {
                // every previewed item carries the label with id 57
                val allLabelled = StoreMapPreview.previewItems.all { item ->
                    item.labels.any { it.labelId == 57 }
                }
                val maxZoom = if (allLabelled) {
                    224
                } else {
                    OnlineManager.getVersionCode()
                }
                MapUtils.runWithMapCallback(this, maxZoom, true) { useMaps ->
                    if (useMaps) {
                        isPreloadingMaps = false
                        isMapPreviewMode = true
                    } else {
                        isMapPreviewMode = false
                    }
                }

                // Without the extra there is no upper scale limit.
                val zoomScale = intent.getDoubleExtra("maxZoomScale", Double.POSITIVE_INFINITY)
                val fragment = mapFragment
                if (fragment != null) {
                    val centering = fragment.mapData.centering
                    if (centering != null) {
                        // limit the scale range and keep the current values inside it
                        centering.minScaleLimit = 0.5
                        centering.maxScaleLimit = zoomScale
                        val minScale = centering.minScale
                        centering.minScale = if (!(minScale < 0.5)) minScale else 0.5
                        val maxScale = centering.maxScale
                        centering.maxScale = if (!(maxScale > zoomScale)) maxScale else zoomScale
                        centering.applyScale(centering.currentScale)
                    }
                }
            }
            Unit
        }
    }
}
