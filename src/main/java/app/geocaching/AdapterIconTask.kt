package app.geocaching

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import app.locus.util3.findAdapterDevice
import app.ui6.ContentHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Producer of the icon that SensorDetailContent shows for a sensor served by an external adapter
 * app: the icon of the adapter [adapterPackage] that still offers the sensor's device type
 * [deviceTypeId] (the "adapterPackage" and "adapterDeviceTypeId" parameters the sensor was set up
 * with). It is the producer block of produceState, whose scope comes as the argument. The installed
 * adapters are read off the main thread. The value stays null when the adapter is gone or has no
 * icon, and the screen then shows the sensor type's icon.
 */
class AdapterIconTask(
    private val adapterPackage: String,
    private val deviceTypeId: String,
    private val context: Context,
) : suspend (ProduceStateScope<ContentHolder?>) -> Unit {

    override suspend fun invoke(scope: ProduceStateScope<ContentHolder?>) {
        scope.value = withContext(Dispatchers.IO) {
            findAdapterDevice(context, adapterPackage, deviceTypeId)?.first?.icon
        }
    }
}
