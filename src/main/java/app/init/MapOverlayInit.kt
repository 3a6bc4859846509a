package app.init

import app.mapoverlay.MapOverlayManager

/**
 * Start-up step of the map overlay: with overlays enabled, the overlay shown last is restored
 * (created in the background, retried while the map source is not yet available); otherwise no
 * overlay stays on the map ([MapOverlayManager.refreshOverlayState]).
 */
fun MapOverlayManager.initialize() {
    refreshOverlayState()
}
