/*
 * Applies a spinner selection to a map service provider, and the constructor's mode decides how
 * items, target and owner are cast. Mode 0 treats items as ListItemParams wrapping a WmtsLayer,
 * mode 1 as ListItemParams wrapping a WmtsTileMatrixSet, and any other value as raw WmsCrs
 * entries. WMTS changes go through setActiveLayer2 and then back to the owning
 * WmtsSettingsFragment, while CRS changes refresh the current map and invoke the owner as an
 * ActionFunction.
 */
package app.compose.lambda

import android.view.View
import android.widget.AdapterView
import app.context.ResourceUtils
import app.listing.ListItemParams
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.maps.wmts.WmtsProvider
import app.provider.ServiceProvider2
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.wms.tiles.ActionFunction
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.services.wms.objects.WmsCrs
import com.dradenia.locus.maps.services.wmts.objects.WmtsLayer
import com.dradenia.locus.maps.services.wmts.objects.WmtsTileMatrixSet
import weltatra.android.locus.R
import wms.WmsProvider

class ProviderSelectionListener(
    val items: ArrayList<*>,
    val target: ServiceProvider2,
    val owner: Any,
    val mode: Int
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (mode) {
            0 -> {
                // Mode 0 is the layer spinner: owner must be a WmtsSettingsFragment and target a
                // WmtsProvider, or the casts throw.
                val fragment = owner as WmtsSettingsFragment
                val oldLayer = (items[position] as ListItemParams).payload as WmtsLayer
                val provider = target as WmtsProvider
                // oldLayer is the entry just picked, so reselecting the already active layer does
                // nothing.
                if (provider.layer != oldLayer) {
                    // The new layer starts on its first listed tile matrix set; first() throws if
                    // tileMatrixSetIds is empty.
                    provider.setActiveLayer2(
                        requestedLayer = oldLayer.identifier,
                        requestedTileMatrix = oldLayer.tileMatrixSetIds.first()
                    )

                    // update active tile set
                    fragment.setupTileSetSpinner(provider)
                    // Runs after the tile set spinner has been rebuilt for the new layer, because
                    // the sets on offer depend on the layer.
                    fragment.reloadLayers()
                }
            }
            1 -> {
                val t = (items[position] as ListItemParams).payload as WmtsTileMatrixSet
                val provider = target as WmtsProvider
                // Mode 1 keeps the current layer, which must be non-null, and swaps only its tile
                // matrix set.
                val l = provider.layer!!
                provider.setActiveLayer2(requestedLayer = l.identifier, requestedTileMatrix = t.identifier)
                (owner as WmtsSettingsFragment).reloadLayers()
            }
            else -> {
                // Any other mode expects the items list to hold WmsCrs objects directly, not
                // ListItemParams.
                val oldCrs = items[position] as WmsCrs
                val provider = target as WmsProvider
                // Reference comparison: only a different CRS instance starts a switch.
                if (oldCrs !== provider.crs) {
                    // change CRS
                    if (!provider.useCrs(oldCrs)) {
                        // useCrs reported failure, so the user gets a warning toast, the rejected
                        // CRS is logged and no map refresh happens.
                        val toast = ToastBuilder(MessageType.WARNING, duration = ToastDuration.MEDIUM)
                        toast.text = ResourceUtils.getStringRes(R.string.process_unsuccessful)
                        toast.show(0L)
                        val category = LogCategory.DEFAULT
                        if (category.level.priority <= 5) {
                            (Logger.logger ?: LoggerDefault)
                                .warn(
                                    Logger.createTag(category, null),
                                    "onItemSelected(), unable to set new CRS: $oldCrs",
                                    null
                                )
                        }
                    } else {
                        // reload map layers
                        (MapContent.currentInstance ?: LocusUtils.getMapState()).refreshMap()
                        (owner as ActionFunction).invoke()
                    }
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
