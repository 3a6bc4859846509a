/*
 * Renders one row of a search result list inside a composition, called by its host with an item
 * scope, an index, a Composer and a change bitmask. If the scope and index report unchanged and
 * the composer is skipping, it skips the row. Otherwise it builds a container from the scope, a
 * color and a measure policy, and remembers a Boolean state built from state, the index and mask.
 * It then hands the hit to the SearchView renderer for its subtype, passing that Boolean to Place
 * and Poi rows. Rows below a bound computed from itemsList get a horizontally padded element after
 * them.
 */
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import com.dradenia.android.library.loSearch.data.network.model.dto.Hit
import o.CredentialProviderMetadataHolder
import o.CredentialProviderMetadataHolderLocalBinder
import o.OverwritingInputMerger
import o.RotaryInputElement
import o.StorageConfigHelper
import o.TurnRestriction
import androidx.compose.ui.Modifier as WaypointMatcherImpl1
import o.WindowInsetsCompatImpl30
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import o.WorkerParameters
import o.createAttributionContext
import androidx.compose.runtime.State as getClassifierMask
import o.getNoBackupFilesDir
import o.getReceipt
import o.getTrafficSourceDensity
import o.onActivityPaused
import kotlin.Unit
import o.parseFile
import o.setCurrentTab
import o.setCurrentTabByTag
import o.setProgressDrawable
import o.setStackFromBottom
import o.zzJ
import o.zzbpx

/**
 * items supplies the hit for each index and must cover every index the host passes. itemsList is
 * read only for the bound on the trailing element. state is read twice on each composition to
 * decide when the remembered Boolean is rebuilt, and mask is handed to that Boolean's builder.
 */
class SearchView5(
    private val items: List<Hit>,
    private val itemsList: List<*>,
    private val startPadding: Float,
    private val endPadding: Float,
    private val state: zzbpx.write.read,
    private val searchView: SearchView,
    private val mask: getClassifierMask<Int>,
) : setCurrentTab(4), setProgressDrawable {
    /**
     * Unboxes the four untyped arguments and forwards them to itemContent. A null or non-number
     * index or flag, or arguments of the wrong type, throw here before any composition work
     * starts.
     */
    override fun IconCompatParcelizer(itemScope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        itemContent(
            itemScope as CredentialProviderMetadataHolderLocalBinder,
            (index as Number).toInt(),
            composer as Composer,
            (changed as Number).toInt(),
        )
        return Unit
    }

    fun itemContent(
        itemScope: CredentialProviderMetadataHolderLocalBinder,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // Bits 1-2 of changed describe itemScope and bits 4-5 describe index. A zero pair means
        // the caller did not know, so the composer is asked and 2 or 16 is recorded for unchanged,
        // 4 or 32 for changed.
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.IconCompatParcelizer(itemScope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.read(index)) 32 else 16)
        }
        // nothing changed, the previous content can be kept
        if ((dirty and 0x93) == 146 && composer.skipping) {
            // 0x93 selects bits 0, 1, 4 and 7, and 146 needs 1, 4 and 7 set with 0 clear. With
            // changed 0x80 and both inputs unchanged, dirty is 0x80|2|16 = 146, so the row skips.
            // With changed 0, dirty is only 18, so the row always recomposes.
            composer.skipToGroupEnd()
            return
        }
        isTraceInProgress()
        // An index outside items throws IndexOutOfBoundsException.
        val hit = items[index]
        // Each RemoteActionCompatParcelizer call with an integer key is closed later by a
        // MediaMetadataCompat call at the same nesting, including one pair per when branch. Adding
        // or removing one call means doing the same to its partner.
        composer.RemoteActionCompatParcelizer(-1234860063)
        val baseModifier: WaypointMatcherImpl1 = WaypointMatcherImpl1
        composer.RemoteActionCompatParcelizer(1932446600)
        isTraceInProgress()
        val color = zzJ.MediaBrowserCompatCustomActionResultReceiver(composer, 6)
            .MediaBrowserCompatCustomActionResultReceiver()
        isTraceInProgress()
        composer.MediaMetadataCompat()
        // The container's modifier combines the item scope with a modifier built from baseModifier
        // and the color read just above.
        val modifier = CredentialProviderMetadataHolder.RemoteActionCompatParcelizer(
            itemScope,
            RotaryInputElement.write(baseModifier, color, null, 2, null),
            null, null, null, 7, null,
        )
        val measurePolicy = getNoBackupFilesDir.read(
            createAttributionContext.write(),
            StorageConfigHelper.RemoteActionCompatParcelizer_3.MediaSessionCompatToken(),
            composer,
            0,
        )
        val compositeKeyHash = WorkerParameters.MediaBrowserCompatCustomActionResultReceiver(composer, 0)
        val localMap = composer.ParcelableVolumeInfo()
        val materializedModifier = TurnRestriction.IconCompatParcelizer(composer, modifier)
        val factory = getReceipt.read.write()
        if (composer.MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver() !is OverwritingInputMerger) {
            WorkerParameters.IconCompatParcelizer()
        }
        composer._init_lambda5()
        if (composer.PlaybackStateCompat()) composer.write(factory) else composer._init_lambda3()
        val updater = getTrafficSourceDensity.MediaBrowserCompatCustomActionResultReceiver(composer)
        getTrafficSourceDensity.MediaBrowserCompatCustomActionResultReceiver(updater, measurePolicy, getReceipt.read.MediaBrowserCompatCustomActionResultReceiver())
        getTrafficSourceDensity.MediaBrowserCompatCustomActionResultReceiver(updater, localMap, getReceipt.read.MediaBrowserCompatSearchResultReceiver())
        val setCompositeKeyHash = getReceipt.read.IconCompatParcelizer()
        // The hash is written and applied only when updater reports true or
        // setCurrentTabByTag.read rejects the stored value against it, so an equal hash is not
        // rewritten.
        if (updater.PlaybackStateCompat() || !setCurrentTabByTag.read(updater.r8lambdaxTL2e_8xZHyLBqzsfEVlyFwLP0(), Integer.valueOf(compositeKeyHash))) {
            updater.write(Integer.valueOf(compositeKeyHash))
            updater.RemoteActionCompatParcelizer(Integer.valueOf(compositeKeyHash), setCompositeKeyHash)
        }
        getTrafficSourceDensity.MediaBrowserCompatCustomActionResultReceiver(updater, materializedModifier, getReceipt.read.MediaMetadataCompat())
        composer.RemoteActionCompatParcelizer(-1871727448)
        // Both values are read on every pass so that the composer can compare them with the last
        // pass. A change in either one forces the remembered value to be rebuilt.
        val stateFlag = state.MediaBrowserCompatItemReceiver()
        val stateIndex = state.read()
        composer.RemoteActionCompatParcelizer(-198925340)
        val flagChanged = composer.write(stateFlag)
        val indexChanged = composer.read(stateIndex)
        var remembered = composer.r8lambdaxTL2e_8xZHyLBqzsfEVlyFwLP0()
        // Composer.Empty means this slot has never been filled. Otherwise the stored object is
        // reused until stateFlag or stateIndex changes, even if mask changes.
        if (flagChanged or indexChanged || remembered == Composer.Empty) {
            remembered = parseFile.write(`SearchView$MediaSessionCompatQueueItem`(state, index, mask))
            composer.write(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val derivedState = remembered as getClassifierMask<Boolean>
        composer.MediaMetadataCompat()
        // Category rows never read derivedState. A hit of any other subtype opens and closes an
        // empty group, so the row draws only its container and the optional trailing element.
        when (hit) {
            is Hit.Category -> {
                composer.RemoteActionCompatParcelizer(-198914887)
                SearchView.read(searchView, hit, composer, 0)
                composer.MediaMetadataCompat()
            }
            is Hit.Place -> {
                composer.RemoteActionCompatParcelizer(-198912957)
                SearchView.IconCompatParcelizer(searchView, hit, SearchView.read(derivedState), composer, Hit.Place.`$stable`)
                composer.MediaMetadataCompat()
            }
            is Hit.Poi -> {
                composer.RemoteActionCompatParcelizer(-198910783)
                SearchView.MediaBrowserCompatCustomActionResultReceiver(searchView, hit, SearchView.read(derivedState), composer, Hit.Poi.`$stable`)
                composer.MediaMetadataCompat()
            }
            else -> {
                composer.RemoteActionCompatParcelizer(-1871208230)
                composer.MediaMetadataCompat()
            }
        }
        composer.MediaMetadataCompat()
        composer.RemoteActionCompatParcelizer(1446479776)
        // The trailing element passes startPadding and endPadding as the second and fourth floats,
        // with zeros for the others.
        if (index < setStackFromBottom.MediaBrowserCompatCustomActionResultReceiver(itemsList)) {
            onActivityPaused.IconCompatParcelizer(
                WindowInsetsCompatImpl30.RemoteActionCompatParcelizer(WaypointMatcherImpl1, startPadding, 0.0f, endPadding, 0.0f, 10, null),
                0.0f, 0L, composer, 0, 6,
            )
        }
        composer.MediaMetadataCompat()
        composer.MediaBrowserCompatMediaItem()
        composer.MediaMetadataCompat()
        isTraceInProgress()
    }
}
