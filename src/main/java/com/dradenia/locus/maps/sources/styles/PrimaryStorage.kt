package com.dradenia.locus.maps.sources.styles

import app.dispatch3.AbstractPreference
import app.locus.background.PaidStorage

/**
 * Whether this preference reads and writes the app's primary storage ([PaidStorage.prim]), and
 * not a preset's storage that a copy made by cloneWithPrefs is attached to. Only the primary
 * instance applies its value to the running map.
 */
internal fun AbstractPreference.isPrimary(): Boolean = prefs === PaidStorage.prim
