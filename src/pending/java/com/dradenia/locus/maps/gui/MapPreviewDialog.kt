/*
 * Closes the activity as soon as it is created, first logging a failure to load items when
 * MapItems' log level allows it; onDestroy only calls super, and its isFinishing check does
 * nothing.
 */
package com.dradenia.locus.maps.gui

import text.StringAppender

import android.os.Bundle

import app.activity2.BaseActivity

import logger.Logger

import items.MapItems

import logging.LogWriter

class MapPreviewDialog : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // call super
        super.onCreate(savedInstanceState)

        // items are not available, log it and close the dialog
        val logConfig = MapItems.instance
        // The message is written only when the level's ordinal is 5 or lower; a higher ordinal
        // skips logging, but finish() still runs.
        if (Logger.ordinalOf(logConfig.level) <= 5) {
            LogWriter.log(
                null,
                StringAppender.appendTag(StringBuilder(), logConfig.tag, 0),
                "onCreate($savedInstanceState), unable to load items"
            )
        }
        finish()
    }

    override fun onDestroy() {
        // call super
        super.onDestroy()

        // check closing
        if (isFinishing) {

        }
    }
}
