package app.locus.core

import app.core.CoreHelper
import app.manual.ManualLinks
import app.popup.PopupMenuHelper

/**
 * The app core as the Kotlin screens reach it (`getAppCore()`); its services come from [CoreHelper].
 */
fun getAppCore(): AppCore = AppCore

/** The app core's services that the screens ask for by getter. */
object AppCore {

    /** The styler that completes the app's popup menus with their help (manual) entry. */
    fun getMenuStyler(): MenuStyler = MenuStyler(CoreHelper.instance().helpLauncher())
}

/**
 * Completes a popup menu in the app's style: [style] adds the "user guide" entry (item id 1366)
 * of manual page `manualId` when that page exists (ManualLinks.addManualAction). The menu's host
 * handles id 1366 like its other items (e.g. CaseDispatcher 26 opens page 14 for it).
 */
class MenuStyler(private val links: ManualLinks) {

    fun style(menu: PopupMenuHelper, manualId: Int) {
        links.addManualAction(menu, manualId)
    }
}
