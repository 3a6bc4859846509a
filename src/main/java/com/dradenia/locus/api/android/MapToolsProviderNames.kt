package com.dradenia.locus.api.android

import app.map3.MapLayer

/**
 * Shows or hides [this] layer in what the map content draws ([MapLayer.visible]), under the
 * setter name that [MapToolsProvider] calls for the map preview's layer.
 */
internal fun MapLayer.setVisible(visible: Boolean) {
    this.visible = visible
}
