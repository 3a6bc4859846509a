package com.dradenia.locus.basic.features.mapItems;

/**
 * Members injector of {@link MapItemsActivity} (what Hilt generates as the activity's injector
 * interface): the activity component (app.di.SensorModule) implements it, and the activity casts
 * that component to it once, when its context first becomes available. The activity has no
 * injected members, so it declares none.
 */
public interface MapItemsActivityInjector {
}
