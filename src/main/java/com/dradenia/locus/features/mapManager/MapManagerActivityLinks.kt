package com.dradenia.locus.features.mapManager

import app.map.online.MapManagerComponent
import app.mapmanager.MapManagerBaseFragment

/**
 * Back step of a map manager page: true when the page consumed it (for example the structure
 * view moved one level up), false when the activity should handle it. The pages carry this as
 * their `isEnabled()` back handler (LifecycleFragment answers false unless a page overrides it).
 */
fun MapManagerBaseFragment.onBackClick(): Boolean = isEnabled()

/**
 * Whether this component works in pick mode: [MapManagerComponent.register] sets it from the
 * model's pick types, and a picked provider is then handed back to the caller.
 */
val MapManagerComponent.isEnabled: Boolean
    get() = enabled
