package app.init

import com.dradenia.locus.basic.settings.values.PrefMapGrid

/**
 * Apply the stored coordinate grid at the app's start: the preference reads its stored state when
 * it is created, and [PrefMapGrid.onShow] puts the grid on the map when it is enabled (and takes
 * it off otherwise).
 */
internal fun PrefMapGrid.initialize() {
    onShow()
}
