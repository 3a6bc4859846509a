/*
 * Ties the sensor subsystem to the app lifecycle and the event bus. On start it registers
 * SensorManager with EventBus and, in debug builds only, refuses to start when two
 * SensorDefinition entries share a sensor type; on stop it unregisters, stops every active sensor
 * and then releases SensorManager. Two main-thread handlers turn activity results and permission
 * outcomes carrying specific request codes into a posted SensorsRequestEvent, or into a warning
 * message when Bluetooth permissions were denied.
 */
package com.dradenia.android.sensors

import activityresult.ActivityResultEvent
import android.app.Activity
import app.MainApplication
import bluetooth.BluetoothUtils
import config.AppConfig
import drawables.DrawableBuilder
import errors.ValidationException
import logconfig.LogSettings
import logging.LogWriter
import logutils.LogHelper
import weltatra.android.locus.R
import messageactions.MessageAction
import app.toast.ToastBuilder as Message
import app.toast.ToastDuration as MessageLength
import app.toast.MessageType
import modules.BaseModule
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.PermissionEvent
import sensorcore.SensorDefinition
import sensorcore.SensorManager
import sensorevents.SensorsRequestEvent
import sensorlog.SensorLog
import app.context.AppContextHolder as CurrentActivityHolder
import app.context.ResourceUtils

class SensorModule : BaseModule() {

    @Throws(ValidationException::class)
    override fun onAppStart(app: MainApplication) {
        super.onAppStart(app)
        EventBus.getDefault().register(SensorManager)

        // validate sensors
        if (AppConfig.getInstance().isDebug()) {
            // Counts definitions per sensorType and keeps only the types seen more than once; for
            // example two entries of type A and one of type B give counts {A=2, B=1}, so the list
            // becomes [A].
            val entries = SensorDefinition.entries.groupingBy { it.sensorType }.eachCount()
                .filter { it.value > 1 }.keys.toList()
            if (entries.isNotEmpty()) {
                // Any duplicate aborts startup, and the message names every duplicated type joined
                // into one string.
                throw ValidationException("Duplicate sensor type entries detected: ${entries.joinToString()}", 7)
            }
        }
    }

    override fun onAppStop(app: MainApplication) {
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().unregister(SensorManager)

        val logSettings = SensorLog.settings
        // The tag is formatted and the line written only when the priority of the sensor log level
        // is 3 or lower.
        if (LogHelper.priority(logSettings.level) <= 3) {
            LogWriter.log(null, LogHelper.formatTag(0, logSettings.tag, StringBuilder()), "stopAllSensors()")
        }
        // Each active sensor is stopped one by one before release() is called on the manager.
        for (sensor in SensorManager.activeSensors) {
            SensorManager.stopSensor(sensor)
        }
        SensorManager.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityResultEvent) {
        // Only request code 31500 with RESULT_OK leads to a sensor request; other codes and
        // cancelled results are ignored.
        if (event.requestCode == 31500) {
            if (event.resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post(SensorsRequestEvent())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PermissionEvent) {
        val permissions = event.deniedPermissions
        if (event.requestCode == 31501) {
            // Checks each requested permission against the denied set; the first denied one ends
            // the handler, so no SensorsRequestEvent is posted for that result.
            for (permission in event.permissions) {
                if (permission in permissions ||
                    permission in permissions) {
                    val logSettings = LogSettings.GENERAL
                    if (LogHelper.priority(logSettings.level) <= 3) {
                        LogWriter.log(null, LogHelper.formatTag(0, logSettings.tag, StringBuilder()),
                            "onBtPermissionRequestFailed($event), permission not granted")
                    }

                    // inform user that critical permission is not granted
                    if (android.Manifest.permission.BLUETOOTH_CONNECT in permissions ||
                        android.Manifest.permission.BLUETOOTH_SCAN in permissions) {
                        Message(MessageType.WARNING, MessageLength.MEDIUM).apply {
                            text = ResourceUtils.getStringRes(
                                R.string.sen_bluetooth_permission_not_granted)
                            // With no current activity the message shows text only, without the
                            // icon and the action handler.
                            if (CurrentActivityHolder.currentActivity != null) {
                                icon = DrawableBuilder().apply {
                                    iconRes = R.drawable.ic_arrow_complex_right
                                }.build()
                                actionHandler = MessageAction(7)
                            }
                            show(0)
                        }
                    }
                    return
                }
            }
            // get global context
            if (BluetoothUtils.isAvailable(CurrentActivityHolder.context)) {
                EventBus.getDefault().post(SensorsRequestEvent())
            }
        }
    }
}
