package com.dradenia.locus.basic.features.mapItems;

/**
 * Members injector of {@link MapItemsActivity} (what Hilt generates as the activity's injector
 * interface): the activity component implements it, and the activity hands itself to it once,
 * when its context first becomes available.
 */
public interface MapItemsActivityInjector {

    void injectMapItemsActivity(MapItemsActivity activity);
}
