package app.actions2;

// MapSettingsViewModel's three fields that no file of this program reads, moved here with their
// imports and lines unchanged; this file stays out of the build. Their classes stand nowhere in
// the form used: app.firebase.DispatchHolder has no holder for a PoiSessionActivity module (the
// class under that name makes random strings from an int), app.maps.MapFeatures is an object of
// tile contents with no kind constructor, and app.dispatch13.ItemsRepository is declared nowhere;
// no file shows what kind 29 of MapFeatures or kind 15 of ItemsRepository do. The module lookup
// below served only mapsSource.

import java.util.ArrayList;

import app.modules.ModuleRegistry;

import app.poi.PoiSessionActivity;

import kotlin.collections.CollectionsKt;

import app.firebase.DispatchHolder;

import app.maps.MapFeatures;

import app.dispatch13.ItemsRepository;

final class MapSettingsViewModelUnresolved {

    public final DispatchHolder mapsSource;
    public final MapFeatures trackerFilter;
    public final ItemsRepository itemsRepository;

    MapSettingsViewModelUnresolved() {
        ArrayList modules = ModuleRegistry.modules;
        ArrayList list = new ArrayList<>();
        for (Object module : modules) {
            if (module instanceof PoiSessionActivity) {
                list.add(module);
            }
        }
        // Only modules that are PoiSessionActivity instances are considered; mapsSource stays null
        // when none is picked.
        PoiSessionActivity source = (PoiSessionActivity) CollectionsKt.firstOrNull(list);
        this.mapsSource = source != null ? new DispatchHolder(source) : null;
        this.trackerFilter = new MapFeatures(29);
        this.itemsRepository = new ItemsRepository(15);
    }
}
