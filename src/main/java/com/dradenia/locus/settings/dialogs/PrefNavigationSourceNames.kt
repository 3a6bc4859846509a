package com.dradenia.locus.settings.dialogs

import android.app.Activity
import android.content.pm.ResolveInfo
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.platform.ComposeView
import app.callback3.DirectionsSource
import app.context.IntentHelper
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import app.list.ListItemParams
import app.locus.background.PaidStorage
import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.ui6.ResourceImage
import weltatra.android.locus.R

/*
 * Names that the navigation-source preference calls, in the form it calls them.
 */

/** The stored string under [key], or [defValue] when none is stored. */
fun PaidStorage.read(defValue: String, key: String): String = getValue(defValue, key)

/** Stores the string under [key]. */
fun PaidStorage.write(value: String, key: String) {
    putPref(value, key)
}

/**
 * Section header of the router list ("online", "offline"): a row with the unset id and a title,
 * the form in which the project's lists mark their headers.
 */
fun sourceHeader(titleRes: Int): ListItemParams =
    ListItemParams(-9223372036854775807L) { title = AnnotatedText(titleRes) }

/** Marks the router in use: the OK icon at the end of its row. */
fun ListItemParams.markSelected() {
    indicator = ResourceImage(R.drawable.ic_ok)
}

/** The content at the end of the row (the mark of the router in use). */
var ListItemParams.endIcon: ContentHolder?
    get() = indicator
    set(value) {
        indicator = value
    }

/** The services that answer [action] (external route providers). */
internal fun IntentHelper.queryServices(action: String): List<ResolveInfo> = queryIntentServices(action)

/** A dialog with no buttons: its content closes it. */
fun DialogBuilder.hideButtons() {
    positiveText = null
    positiveClick = null
    neutralText = null
    neutralClick = null
    negativeText = null
    negativeClick = null
}

/**
 * Opens the router's settings: a dialog titled with the router's name that lists the options the
 * router adds to a list ([DirectionsSource.startScope]), with a close button.
 */
fun DirectionsSource.openSettings(activity: Activity) {
    val source = this
    DialogBuilder(activity, true).apply {
        setTitle(AnnotatedText(source.getSourceName()), null)
        contentView = ComposeView(activity).apply {
            setContent {
                LazyColumn {
                    source.startScope(this)
                }
            }
        }
        setCloseButton()
    }.create(DialogSize.MIDDLE).show()
}
