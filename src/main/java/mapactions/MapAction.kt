package mapactions

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap

/**
 * An action waiting for the main map screen; [action] runs on it. The screen's action list keeps
 * them and runs one when its class is removed from the list.
 */
open class MapAction(@JvmField val action: (MainActivityMap) -> Unit)
