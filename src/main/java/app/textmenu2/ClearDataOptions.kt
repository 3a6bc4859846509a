package app.textmenu2

import app.cache.dialog.DialogStateHolder
import kotlinx.coroutines.flow.MutableStateFlow

// ActionDispatcher kind 1 (ClearDataFragment.onClickClear) reads the four clear-data choices under
// these names; they are DialogStateHolder's flags in the order of ClearDataFragment's switches
// (FlagSetter 0 to 3).

internal val DialogStateHolder.clearAttachments: MutableStateFlow<*> get() = showConfirmDialog

internal val DialogStateHolder.clearGeocachingData: MutableStateFlow<*> get() = showExportDialog

internal val DialogStateHolder.clearTemporaryCache: MutableStateFlow<*> get() = showDeleteHint

internal val DialogStateHolder.clearOnlineMaps: MutableStateFlow<*> get() = showClearDialog
