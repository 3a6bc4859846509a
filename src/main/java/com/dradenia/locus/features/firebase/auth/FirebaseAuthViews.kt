package com.dradenia.locus.features.firebase.auth

import android.view.View
import android.widget.TextView
import app.error.ErrorInfo
import app.graphics.IconBuilder
import svg.render.ContainerViews

/** The view [id] of the built container, typed as the caller expects it. */
internal operator fun <V : View> ContainerViews.get(id: Int): V = findView(id)

/** Shows the icon as the start drawable of the text view (buttons included). */
internal fun IconBuilder.applyToTextView(view: TextView) = applyToStart(view)

/** Icon of the error screen: [ErrorInfo.iconRes]. */
internal var ErrorInfo.icon: Int
    get() = iconRes
    set(value) {
        iconRes = value
    }

/** Main text of the error screen: [ErrorInfo.message] (the [ErrorInfo.details] go below it). */
internal var ErrorInfo.description: CharSequence?
    get() = message
    set(value) {
        message = value
    }
