package app.dispatch20

import app.bluetooth3.SensorHandler

/**
 * Drops the connection of a sensor whose device went away (the ANT+ device state reported as its
 * first state, DEAD): the handler releases its connection, cancels its jobs, returns to CLOSED and
 * closes the recording session, as SensorController's own stop does through the same call.
 */
fun SensorHandler.disconnect() {
    close()
}
