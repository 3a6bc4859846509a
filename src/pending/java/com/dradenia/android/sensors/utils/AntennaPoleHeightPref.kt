/*
 * String preference that acts on the running sensors when onShow is called. It looks up the
 * connector of every sensor in SensorManager2 and keeps only the connectors whose getData() equals
 * TRACKING_DATA. It then takes the track state of each one and launches a separate coroutine in
 * CoroutineLaunchers.scope on DefaultDispatcher, which calls writeAntennaPoleHeight.
 */
package com.dradenia.android.sensors.utils

import app.bluetooth3.ConnectionState
import rules.ValueRule as DeviceUtils
import app.form.CoroutineLaunchers
import app.locus.background.PaidStorage
import app.sensor.SensorManager2

import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD

import tracking.TrackerCallback

import dispatch.DefaultDispatcher

/**
 * Preference for the antenna pole height. onShow() passes the pole height to the
 * controllers of all sensors that currently track data.
 */
class AntennaPoleHeightPref(
    titleRes: Int,
    summaryRes: Int,
    key: String,
    defaultValue: String?,
    entries: HashMap<String?, Any?>?,
    prefs: PaidStorage,
    formatter: DeviceUtils?,
    order: Int
) : PrefString(titleRes, summaryRes, key, defaultValue, entries, prefs, formatter, order) {

    override fun onShow() {
        logD(category = LogCategory.CORE) { "writePoleHeightChangeToSensors()" }
        // Sensors with no connector are dropped, and so are connectors whose state is not a
        // TrackerCallback. If nothing is left, no write is launched.
        SensorManager2.sensors
            .mapNotNull { SensorManager2.findConnector(it) }
            .filter { it.getData() == ConnectionState.TRACKING_DATA }
            .mapNotNull { (it.getState() as? TrackerCallback)?.getTrackState() }
            .forEach { controller ->
                CoroutineLaunchers.launch(CoroutineLaunchers.scope, DefaultDispatcher) {
                    controller.writeAntennaPoleHeight()
                }
            }
    }
}
