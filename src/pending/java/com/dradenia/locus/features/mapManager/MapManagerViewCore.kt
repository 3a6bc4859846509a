/*
 * Shared base for Map Manager fragments. It binds to the hosting MapManagerHost on attach, takes
 * the MapManagerModel scoped to that host in onCreate, and forwards item selection and each map,
 * info and WMS click to the matching host handler. onAttach must run before onCreate, because the
 * model lookup uses act as its ViewModelStoreOwner.
 */
package com.dradenia.locus.features.mapManager

import android.content.Context
import android.os.Bundle
import android.view.View
import com.dradenia.android.library.core.gui.FragmentEx
import o.ItemClickListener
import o.ListItem
import o.MapBounds
import o.MapClickHandlers
import o.MapEntry
import o.MapManagerHost
import o.MapManagerModel
import o.MapProviderInfo
import androidx.lifecycle.ViewModelProvider

/**
 * Basic class for Map Manager views.
 */
abstract class MapManagerViewCore : FragmentEx(), ItemClickListener {

    lateinit var model: MapManagerModel

    lateinit var act: MapManagerHost

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // Attaching to a context that is not a MapManagerHost throws a ClassCastException here.
        act = ctx as MapManagerHost
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping the model to the host lets sibling fragments share one model instance.
        model = ViewModelProvider(act).get(MapManagerModel::class.java)
    }

    override fun onStoreItemSelected(item: ListItem) {
        act.onItemSelected(item)
    }

    override fun handleMapClick(v: View, map: MapBounds, onMapHandled: MapClickHandlers.Callback) {
        act.getMapHandler().handleMap(v, map, onMapHandled)
    }

    override fun handleMapInfoClick(v: View, mapInfo: MapEntry, onMapHandled: MapClickHandlers.Callback) {
        act.getInfoHandler().handleInfo(v, mapInfo, onMapHandled)
    }

    override fun handleWmsClick(v: View, map: MapProviderInfo, onMapHandled: MapClickHandlers.Callback) {
        act.getWmsHandler().handleWms(v, map, onMapHandled)
    }

}
