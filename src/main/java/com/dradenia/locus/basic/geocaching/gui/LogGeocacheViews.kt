package com.dradenia.locus.basic.geocaching.gui

import android.view.View
import app.views.showViewWithCallback
import ui.animation.TransitionStyle

/** Shows the view (VISIBLE) through [style]; false when it already was visible. */
internal fun View.show(style: TransitionStyle?): Boolean = showViewWithCallback(style)

/** Fills the time zone picker, preselecting [zone] (or the last zone the user chose). */
internal fun app.activity2.DateTimeEditor.setTimeZone(zone: java.util.TimeZone) = fillTimeZones(zone)
