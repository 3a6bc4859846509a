/*
 * Sends one sensor reading, a short ID and a float value, after the SENSOR_DATA command byte.
 * writeObject always emits both fields and reports version 1, while readObject reads the float
 * only for version 1 or later.
 */
package com.dradenia.locus.basic.addon.gear.common

import command.Command
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

class GearSensorData : GearStorable() {

    /**
     * Identification of sensor.
     */
    var sensorId: Short = 0

    /**
     * Current sensor value. Depends on sensor.
     */
    var sensorValue: Float = Float.NaN

    // OVERRIDEN METHODS

    override fun getCommand(): Command {
        return Command.SENSOR_DATA
    }

    override fun getVersion(): Int {
        return 1
    }

    override fun readObject(version: Int, dr: DataReaderBigEndian) {
        super.readObject(version, dr)

        // ID
        sensorId = dr.readShort()
        // value
        if (version >= 1) {
            // Version 0 data holds just the ID, so sensorValue keeps its NaN default on a new
            // object.
            sensorValue = dr.readFloat()
        }


    }

    override fun writeObject(dw: DataWriterBigEndian) {
        super.writeObject(dw)

        // ID
        dw.writeShort(sensorId.toInt())
        // value
        dw.writeFloat(sensorValue)
    }
}
