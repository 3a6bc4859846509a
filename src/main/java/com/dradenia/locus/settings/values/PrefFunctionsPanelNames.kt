package com.dradenia.locus.settings.values

import androidx.compose.ui.graphics.Color
import app.settings.ui2.PanelStatusRenderer
import json.JsonArray
import json.JsonObject
import main.menu.MainMenuSettings
import net.minidev.json.JSONArray

/*
 * Forms of project calls that PrefFunctionsPanel makes with other argument types than the ones
 * the called classes take.
 */

/**
 * MainMenuSettings.readPanelIds for the panel content parsed with net.minidev.json: its items are
 * copied into the project's json.JsonArray / json.JsonObject, which readPanelIds reads.
 */
internal fun MainMenuSettings.Companion.readPanelIds(items: MutableList<Long>, array: JSONArray) {
    val copy = JsonArray()
    for (element in array) {
        if (element is Map<*, *>) {
            val item = JsonObject()
            for ((key, value) in element) {
                item[key] = value
            }
            copy.add(item)
        } else {
            copy.add(element)
        }
    }
    readPanelIds(items, copy)
}

/**
 * PanelStatusRenderer with the separator and icon colour given as a Compose Color: the renderer
 * takes the colour's packed value.
 */
internal fun PanelStatusRenderer(primary: Int, color: Color, more: Int): PanelStatusRenderer =
    PanelStatusRenderer(primary, color.value.toLong(), more)

/** The dialog's Compose content (toolbar and header) under the name the panel dialog sets. */
internal var app.dialog.DialogBuilder.content: androidx.compose.runtime.internal.ComposableLambda?
    get() = composeContent
    set(value) {
        composeContent = value
    }

/** The dialog's content view, kept at the builder's content size (DialogBuilder.setCustomView). */
internal fun app.dialog.DialogBuilder.setContentView(view: android.view.View): app.dialog.DialogBuilder =
    setCustomView(view)

/**
 * PrefDialogFragment.shouldSave: the preference is written again on resume once its content
 * changed.
 */
internal var app.dispatch3.PrefDialogFragment<*>.needSave: Boolean
    get() = shouldSave
    set(value) {
        shouldSave = value
    }

/** A section header of the panel list: a sub-header row (ListItemParams.createTitle). */
internal fun app.listing.ListItemParams.isSeparator(): Boolean = isSubHeader()

/**
 * Whether this panel is the one of the app's current settings: the preference reads and writes the
 * primary storage ([PaidStorage.prim]). A copy made for another storage (a preset's, through
 * cloneWithPrefs) is not, and its dialog offers to set that panel as the current one.
 */
internal val PrefFunctionsPanel.isPrimary: Boolean
    get() = prefs === app.locus.background.PaidStorage.prim
