/*
 * Draws the search results sheet content: a clickable, measured box holding an inner box with a
 * bottom-sheet header and, while loading, a progress line. The outer modifier chain is built from
 * a background, a remembered tap callback and a remembered measure callback built from behavior
 * and tree. Nodes for both boxes are obtained and then updated in the same fixed order. The header
 * title comes from the state in mask when it carries text, else from the results_for_X string
 * filled from the view, and the back icon gets a callback remembered per view. The companion's
 * onMeasured pushes a measured progress value into tree and behavior.
 */
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import o.CreateCredentialInterruptedException
import o.CreatePublicKeyCredentialException
import o.GetCredentialInterruptedException
import o.GetCredentialUnsupportedException
import o.LayoutElement
import o.NoCredentialException
import o.OverwritingInputMerger
import o.RotaryInputElement
import o.SearchBoundary
import o.StorageConfigHelper
import o.TurnRestriction
import androidx.compose.ui.Modifier as WaypointMatcherImpl1
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import o.WorkerParameters
import o.b
import o.createAttributionContext
import o.decodeTree
import androidx.compose.runtime.State as getClassifierMask
import o.getCodeCacheDir
import o.getDrawable
import o.getExternalCacheDirs
import o.getExtraData
import o.getHideCount
import o.getNoBackupFilesDir
import o.getReceipt
import o.getString
import o.getTrackableLogType
import o.getTrafficSourceDensity
import kotlin.Unit
import o.setAlternativeIdx
import o.setCurrentTabByTag
import o.setHeaderDividersEnabled
import o.setMaintainOriginalImageBounds
import o.setMaxProgress
import kotlin.Function3
import o.setSelectionAfterHeaderView
import o.zzJ
import o.zzagk
import o.zzahm
import o.zzajg
import o.zzake
import o.zzakg
import o.zzaos
import o.zzbpx
import o.zzbqt
import o.zzbqu
import o.zzbqw

/**
 * Holds the inputs the content needs: data goes to the clickable, behavior and tree to the measure
 * callback, view to the title and back action, and mask to the title and progress line.
 */
@Suppress("UNCHECKED_CAST")
class SearchViewRootContent internal constructor(
    private val data: getExtraData,
    private val behavior: SearchBottomSheetBehavior,
    private val tree: decodeTree,
    private val view: SearchView,
    private val mask: getClassifierMask<zzbpx.write>
) : Function3<getString, Composer, Int, Unit> {

    override fun invoke(scope: getString, worker: Composer, changed: Int): Unit {
        // nothing changed since the last composition, so the group can be skipped
        if ((changed and 0x11) == 16 && worker.skipping) {
            worker.skipToGroupEnd()
            return Unit
        }
        isTraceInProgress()
        // Alignment used by the outer container's measure policy below.
        val contentAlignment = StorageConfigHelper.RemoteActionCompatParcelizer_3.MediaMetadataCompat()
        // The chain starts from the bare Modifier companion; the resulting background is the base
        // that the clickable and measure steps build on.
        val background = GetCredentialUnsupportedException.write(
            zzaos.MediaBrowserCompatCustomActionResultReceiver(
                RotaryInputElement.write(
                    WaypointMatcherImpl1,
                    zzJ.INSTANCE.MediaBrowserCompatCustomActionResultReceiver(worker, zzJ.read)
                        .MediaBrowserCompatCustomActionResultReceiver(), null, 2, null
                ),
                NoCredentialException.IconCompatParcelizer.MediaBrowserCompatSearchResultReceiver(), null, 2, null
            ),
            CreatePublicKeyCredentialException.MediaBrowserCompatCustomActionResultReceiver(
                GetCredentialInterruptedException.write_4, worker, 6
            )
        )

        // The tap callback has no inputs, so it is created on the first composition, while the
        // slot still holds Composer.Empty, and reused afterwards.
        worker.RemoteActionCompatParcelizer(835618321)
        var rememberedTap = worker.r8lambdaxTL2e_8xZHyLBqzsfEVlyFwLP0()
        if (rememberedTap === Composer.Empty) {
            rememberedTap = zzbqu()
            worker.write(rememberedTap)
        }
        val onTap = rememberedTap as setSelectionAfterHeaderView<Unit>
        worker.MediaMetadataCompat()
        // The clickable takes data and the remembered onTap; the remaining parameters are nulls
        // and false.
        val clickable = LayoutElement.read(background, data, null, false, null, null, onTap, 28, null)

        worker.RemoteActionCompatParcelizer(835620078)
        // Only behavior is compared: a new behavior rebuilds the measure callback with the current
        // tree, while a new tree alone keeps the old callback.
        val behaviorChanged = worker.MediaBrowserCompatCustomActionResultReceiver(behavior)
        var rememberedMeasure = worker.r8lambdaxTL2e_8xZHyLBqzsfEVlyFwLP0()
        if (behaviorChanged || rememberedMeasure === Composer.Empty) {
            rememberedMeasure = zzbqt(behavior, tree)
            worker.write(rememberedMeasure)
        }
        val onMeasure = rememberedMeasure as setHeaderDividersEnabled<setMaxProgress, Unit>
        worker.MediaMetadataCompat()
        // Final outer modifier, combining the clickable chain with the measure callback.
        val modifier = b.write(clickable, onMeasure)

        // outer container
        val measurePolicy = getNoBackupFilesDir.read(createAttributionContext.INSTANCE.write(), contentAlignment,
            worker, 48)
        // Composition position key; it is stored into the node further down only when it differs.
        val compositeKey = WorkerParameters.MediaBrowserCompatCustomActionResultReceiver(worker, 0)
        val localMap = worker.ParcelableVolumeInfo()
        val materialized = TurnRestriction.IconCompatParcelizer(worker, modifier)
        val factory = getReceipt.read.write()
        if (worker.MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver() !is OverwritingInputMerger) {
            WorkerParameters.IconCompatParcelizer()
        }
        worker._init_lambda5()
        // If PlaybackStateCompat() is true the node is built from factory; otherwise the node
        // already in place is used.
        if (worker.PlaybackStateCompat()) {
            worker.write(factory)
        } else {
            worker._init_lambda3()
        }
        // The updater writes the measure policy, the local values, the key and the modifier in
        // this set order; the inner box repeats the same sequence.
        val updater = getTrafficSourceDensity.MediaBrowserCompatCustomActionResultReceiver(worker)
        getTrafficSourceDensity.MediaBrowserCompatCustomActionResultReceiver(updater, measurePolicy,
            getReceipt.read.MediaBrowserCompatCustomActionResultReceiver())
        getTrafficSourceDensity.MediaBrowserCompatCustomActionResultReceiver(updater, localMap,
            getReceipt.read.MediaBrowserCompatSearchResultReceiver())
        val setCompositeKey = getReceipt.read.IconCompatParcelizer()
        // The key is written when the node is new or the stored key differs, so an equal key costs
        // no rewrite.
        if (updater.PlaybackStateCompat()
            || !setCurrentTabByTag.read(updater.r8lambdaxTL2e_8xZHyLBqzsfEVlyFwLP0(), compositeKey)) {
            updater.write(compositeKey)
            updater.RemoteActionCompatParcelizer(compositeKey, setCompositeKey)
        }
        getTrafficSourceDensity.MediaBrowserCompatCustomActionResultReceiver(updater, materialized,
            getReceipt.read.MediaMetadataCompat())

        // inner container
        val innerPolicy = getCodeCacheDir.write(StorageConfigHelper.RemoteActionCompatParcelizer_3.RatingCompat(),
            false)
        val innerKey = WorkerParameters.MediaBrowserCompatCustomActionResultReceiver(worker, 0)
        val innerLocalMap = worker.ParcelableVolumeInfo()
        val innerMaterialized = TurnRestriction.IconCompatParcelizer(worker, WaypointMatcherImpl1)
        val innerFactory = getReceipt.read.write()
        if (worker.MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver() !is OverwritingInputMerger) {
            WorkerParameters.IconCompatParcelizer()
        }
        worker._init_lambda5()
        if (worker.PlaybackStateCompat()) {
            worker.write(innerFactory)
        } else {
            worker._init_lambda3()
        }
        val innerUpdater = getTrafficSourceDensity.MediaBrowserCompatCustomActionResultReceiver(worker)
        getTrafficSourceDensity.MediaBrowserCompatCustomActionResultReceiver(innerUpdater, innerPolicy,
            getReceipt.read.MediaBrowserCompatCustomActionResultReceiver())
        getTrafficSourceDensity.MediaBrowserCompatCustomActionResultReceiver(innerUpdater, innerLocalMap,
            getReceipt.read.MediaBrowserCompatSearchResultReceiver())
        val innerSetCompositeKey = getReceipt.read.IconCompatParcelizer()
        if (innerUpdater.PlaybackStateCompat()
            || !setCurrentTabByTag.read(innerUpdater.r8lambdaxTL2e_8xZHyLBqzsfEVlyFwLP0(), innerKey)) {
            innerUpdater.write(innerKey)
            innerUpdater.RemoteActionCompatParcelizer(innerKey, innerSetCompositeKey)
        }
        getTrafficSourceDensity.MediaBrowserCompatCustomActionResultReceiver(innerUpdater, innerMaterialized,
            getReceipt.read.MediaMetadataCompat())

        // Scope used to size the progress line below.
        val columnScope = getDrawable.INSTANCE as getExternalCacheDirs
        val placement = zzakg.RemoteActionCompatParcelizer.BOTTOM_SHEET
        // Safe cast: any mask value that is not zzbpx.write.read gives null, which leads to the
        // default title.
        val readyState = SearchView.write(mask) as? zzbpx.write.read
        val customTitle = readyState?.MediaBrowserCompatCustomActionResultReceiver()
            ?.MediaBrowserCompatCustomActionResultReceiver()
        // Example: with no custom text in the state, the title is results_for_X with one argument
        // taken from the view; with custom text, that text is used as is.
        val title: zzajg = if (customTitle != null) {
            zzajg.MediaBrowserCompatCustomActionResultReceiver(customTitle)
        } else {
            zzajg.RemoteActionCompatParcelizer(
                com.dradenia.android.library.loSearch.R.string.results_for_X,
                arrayOf<zzajg.read>(zzajg.read.read_2(view.read().IconCompatParcelizer()
                    .MediaBrowserCompatCustomActionResultReceiver()))
            )
        }
        val navigationIcon: zzagk = zzagk.MediaBrowserCompatSearchResultReceiver(
            com.dradenia.android.library.loSearch.R.drawable.ic_arrow_complex_left, null, null, 6, null)

        // The back navigation callback is rebuilt only when view changes.
        worker.RemoteActionCompatParcelizer(-1573734169)
        val viewChanged = worker.MediaBrowserCompatCustomActionResultReceiver(view)
        var rememberedNavigate = worker.r8lambdaxTL2e_8xZHyLBqzsfEVlyFwLP0()
        if (viewChanged || rememberedNavigate === Composer.Empty) {
            rememberedNavigate = zzbqw(view)
            worker.write(rememberedNavigate)
        }
        val onNavigate = rememberedNavigate as setSelectionAfterHeaderView<Unit>
        worker.MediaMetadataCompat()
        // The header is placed as a bottom sheet with the title, the icon and the remembered back
        // callback; the remaining arguments are left null or 0L.
        zzake.write(placement, title, navigationIcon, onNavigate, null, 0L, 0L, null, worker,
            (zzajg.IconCompatParcelizer shl 3) or 6 or (zzagk.MediaBrowserCompatSearchResultReceiver.write shl 6), 240)

        worker.RemoteActionCompatParcelizer(-1573731135)
        // Mask is read again here; the progress line shows only for a zzbpx.write.read state whose
        // MediaBrowserCompatItemReceiver() is true.
        val loadingState = SearchView.write(mask) as? zzbpx.write.read
        // progress line under the header while results are loading
        if (loadingState != null && loadingState.MediaBrowserCompatItemReceiver()) {
            zzahm.IconCompatParcelizer(null, setAlternativeIdx.RemoteActionCompatParcelizer.IconCompatParcelizer(),
                SearchBoundary.RemoteActionCompatParcelizer.write(),
                columnScope.write(
                    CreateCredentialInterruptedException.IconCompatParcelizer(
                        CreateCredentialInterruptedException.IconCompatParcelizer(WaypointMatcherImpl1,
                            0.0f, 1, null),
                        getTrackableLogType.write(2.0f)
                    ),
                    StorageConfigHelper.RemoteActionCompatParcelizer_3.RemoteActionCompatParcelizer()
                ), worker, 48, 1)
        }
        // Closes the group opened with key -1573731135 before the containers are finished.
        worker.MediaMetadataCompat()
        worker.MediaBrowserCompatMediaItem()
        worker.MediaBrowserCompatMediaItem()
        isTraceInProgress()
        return Unit
    }

    companion object {

        @JvmStatic
        fun onMeasured(behavior: SearchBottomSheetBehavior, tree: decodeTree, progress: setMaxProgress): Unit {
            SearchView.IconCompatParcelizer(tree, getHideCount.write(progress.RemoteActionCompatParcelizer()))
            behavior.RemoteActionCompatParcelizer(setMaintainOriginalImageBounds.RemoteActionCompatParcelizer(progress))
            return Unit
        }

        @JvmStatic
        fun onNoAction(): Unit {
            return Unit
        }

        @JvmStatic
        fun onViewAction(view: SearchView): Unit {
            view.read().MediaBrowserCompatSearchResultReceiver()
            return Unit
        }
    }
}
