package com.dradenia.locus.settings.ui

import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The view-model factory of [SettingsActivity]: Hilt's activity factory over the activity's own [delegate] when the
 * application manages a generated component (as the activity's component manager checks too, rj0.InjectedActivityComponentManager); without one
 * Hilt has nothing to inject and the activity's own factory creates its view models.
 */
internal fun SettingsActivity.hiltActivityFactory(delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
    if (application is GeneratedComponentManager<*>) {
        DefaultViewModelFactories.getActivityFactory(this, delegate)
    } else {
        delegate
    }
