package com.dradenia.locus.basic.features.trackScreen;

/**
 * Members injector of {@link TrackScreenActivity} (what Hilt generates as the activity's injector
 * interface): the activity component implements it, and the activity hands itself to it once,
 * when its context first becomes available.
 */
public interface TrackScreenActivity_GeneratedInjector {

    void injectTrackScreenActivity(TrackScreenActivity activity);
}
