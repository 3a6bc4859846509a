package app.receivers

import altitude.GnssSourceManager
import app.bluetooth.BluetoothSensorBase
import app.bluetooth3.SensorHandler
import app.form.CoroutineLaunchers
import app.locus.background.BackgroundTask

/**
 * The network became available while live tracking runs. A live tracking service asks for
 * location updates in [altitude.UpdateMode.BACKGROUND_FORCE] while online (FOREGROUND while
 * offline), so going online may give the manager its first forced background listener: the
 * current source is then reset, as [GnssSourceManager.addListener] does when such a listener
 * arrives.
 */
fun GnssSourceManager.onOnline() {
    synchronized(this) {
        if (hasForceBackgroundListener()) {
            currentSource.reset()
        }
    }
}

/**
 * The network state changed while live tracking runs: the update modes of the listeners that
 * follow the network (see [onOnline]) may have changed, so the listeners are sorted again by their
 * update mode (highest priority first, as [GnssSourceManager.addListener] keeps them) and the
 * source is asked to apply them.
 */
fun GnssSourceManager.onNetworkChange() {
    synchronized(this) {
        if (listeners.isNotEmpty()) {
            listeners.sortWith(compareBy { -(it.updateMode?.priority ?: 0) })
        }
    }
    requestUpdate()
}

/**
 * The Bluetooth adapter became connectable and discoverable again: the reconnect that a
 * connectable broadcast schedules after a second (MultiReceiver kind 9, CallbackTask kind 2) is
 * not waited for; the pending timer is cancelled and the sensor reconnects now on the IO scope
 * (BackgroundTask kind 19 connects a sensor that is listening or connecting).
 */
fun SensorHandler.Companion.handleDiscoverable(sensor: BluetoothSensorBase) {
    sensor.scanTimer?.cancel()
    CoroutineLaunchers.launchIo(BackgroundTask(sensor, null, 19))
}
