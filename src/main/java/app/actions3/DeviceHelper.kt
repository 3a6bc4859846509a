package app.actions3

import android.content.Context
import app.listing.ListItemParams
import app.sensor.SensorManager2

/**
 * Hardware devices (the linked sensors) that a track recording profile may start.
 */
object DeviceHelper {

    /**
     * One selectable item per visible linked sensor: its id is the sensor's creation time, the id
     * stored in the profile's HW_DEVICE_AUTOSTART_V2 list.
     */
    @JvmStatic
    fun getDeviceItems(ctx: Context): ArrayList<ListItemParams> {
        val items = ArrayList<ListItemParams>()
        for (item in SensorManager2.toSensorItems()) {
            item.selectable = true
            items.add(item)
        }
        return items
    }
}
