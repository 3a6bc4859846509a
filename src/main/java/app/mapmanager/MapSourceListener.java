/*
 * Receives events from map source rows: MapSourceAdapter.onClick passes a tapped row's item to
 * onItemClick. The other three methods each take a view, one kind of source (provider, source info
 * or online layer) and a helper object.
 */
package app.mapmanager;

import android.view.View;

import com.dradenia.locus.maps.services.ProviderSimple;
import com.dradenia.locus.maps.sources.manager.MapSourceInfo;

import app.listing.ListItemParams;

import app.map.layers.OnlineMapLayer;

import app.notify4.TouchHandler;

import app.ui.pages.PageHolder;

import layermenu.LayerMenuCallback;

public interface MapSourceListener {
    void onProviderAction(View view, ProviderSimple provider, TouchHandler handler);

    void onMapSourceAction(View view, MapSourceInfo info, PageHolder holder);

    void onSourceAction(View view, OnlineMapLayer layer, LayerMenuCallback action);

    void onItemClick(ListItemParams item);
}
