package com.dradenia.android.library.geocaching.model

import o.setScrollBarSize

/**
 * Find correct the [GcaSize] by it's [GcaSize.id].
 */
val setScrollBarSize.containerEx: GcaSize
    get() {
        // Any id that matches no known size falls back to OTHER instead of failing.
        return GcaSize.values().firstOrNull { it.id == this.AudioAttributesCompatParcelizer() } ?: GcaSize.OTHER
    }
