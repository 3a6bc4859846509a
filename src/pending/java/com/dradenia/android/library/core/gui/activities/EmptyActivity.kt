package com.dradenia.android.library.core.gui.activities

import base.ContextProvider

import logconfig.LogSettings

import logging.LogWriter

import logutils.LogHelper

import screen.ActivityIdentifier

/**
 * An empty activity that finishes itself once started
 *
 */
internal class EmptyActivity : ContextProvider() {

    /**
     * Returns a new identifier instance on each call.
     */
    override fun getIdentifier() = ActivityIdentifier(
        logCategory = 12,
        screenName = "Empty",
        screenClass = "EmptyActivity",
        null,
    )

    override fun onStart() {
        // log lifecycle event only if the configured level allows it
        val settings = LogSettings.DEFAULT
        if (LogHelper.levelPriority(settings.level) <= 3) {
            LogWriter.write(null, LogHelper.formatTag(0, settings.tag, StringBuilder()), "onStart()")
        }
        // super.onStart() must run before finish(); Android requires the super call.
        super.onStart()
        // Finishing at the first visible lifecycle step means the activity closes as soon as it
        // starts.
        finish()
    }
}
