package app.dispatch

import app.settings.AppSettings

/**
 * The feature's title from a string resource as menus show it: with the "pro feature" badge while
 * the premium features are locked (AbstractPurchaseItem.getString).
 */
internal fun AppSettings.formatText(titleRes: Int): CharSequence = getString(titleRes)
