package app.filebrowser2

import app.storeitems.LoadingSwitcher

/**
 * Shows the switcher's content view and hides its loading/info container (the switch that
 * LoadingSwitcher.postLoadingVisibility posts; it skips when the content already shows). Not
 * animated, as o.LoadingSwitcher.showContent() by default.
 */
fun LoadingSwitcher.showContent() = postLoadingVisibility(false)
