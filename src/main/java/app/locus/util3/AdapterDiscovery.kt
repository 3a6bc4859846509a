@file:JvmName("AdapterDiscovery")

package app.locus.util3

import adapterlog.AdapterLog
import adapters.AdapterIconStyle
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import app.compass.calibration.DeviceUtils
import app.device2.AdapterDescriptor
import app.device2.ParsedManifest
import app.device2.ScreenState
import app.ui6.DrawableImage
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Discovery of the external sensor adapters installed on the device (the apps whose service
 * SensorAdapterBridge binds with [ACTION_SENSOR_ADAPTER]). Each adapter service describes itself in
 * an XML manifest linked from its `<meta-data android:name="[META_SENSOR_ADAPTER]"
 * android:resource="@xml/…"/>`, the `<adapter>` document that DeviceUtils.parseAdapterManifest
 * reads. Callers: ConnectSensorViewModel (the "external adapters" category of the sensor picker),
 * SensorDeviceProvider and the USB chooser (the adapter and device type a sensor was set up with).
 */

/** Action of the adapter's parser service; SensorAdapterBridge binds to it with the same action. */
const val ACTION_SENSOR_ADAPTER = "locus.api.android.ACTION_SENSOR_ADAPTER_PARSER"

/** Name of the service's meta-data that points at its adapter manifest (an XML resource). */
const val META_SENSOR_ADAPTER = "locus.api.android.SENSOR_ADAPTER"

/** Adapter API that this app speaks (the version it hands to the adapter in LocusBindContext). */
const val ADAPTER_API_VERSION = 1

/**
 * The installed adapters whose manifest is valid and declares [ADAPTER_API_VERSION], in the order
 * that the package manager lists their services. An adapter whose manifest can't be read is left
 * out with a warning; the others are still returned.
 */
fun discoverAdapters(context: Context): List<AdapterDescriptor> {
    val pm = context.packageManager
    val services = pm.queryIntentServices(Intent(ACTION_SENSOR_ADAPTER), PackageManager.GET_META_DATA)
    val adapters = ArrayList<AdapterDescriptor>()
    for (resolved in services) {
        val service = resolved.serviceInfo ?: continue
        val manifest = readManifest(pm, service) ?: continue
        if (manifest.apiVersion != ADAPTER_API_VERSION) {
            warn("Adapter ${service.packageName} declares apiVersion=${manifest.apiVersion}, this app speaks $ADAPTER_API_VERSION; skipping")
            continue
        }
        // The service's icon (the application's icon when the service has none), drawn untinted.
        val icon = runCatching { service.loadIcon(pm) }.getOrNull()
            ?.let { DrawableImage(it, AdapterIconStyle) }
        adapters.add(
            AdapterDescriptor(
                manifest.id,
                manifest.apiVersion,
                service.packageName,
                ComponentName(service.packageName, service.name),
                manifest.displayName,
                icon,
                manifest.deviceTypes,
            )
        )
    }
    return adapters
}

/**
 * The adapter of [adapterPackage] and its device type [deviceTypeId], as a sensor set up with them
 * stores them ("adapterPackage", "adapterDeviceTypeId"); null when the adapter is no longer
 * installed, no longer valid for this API, or has dropped the device type.
 */
fun findAdapterDevice(context: Context, adapterPackage: String, deviceTypeId: String): Pair<AdapterDescriptor, ScreenState>? {
    for (adapter in discoverAdapters(context)) {
        if (adapter.packageName != adapterPackage) {
            continue
        }
        val deviceType = adapter.deviceTypes.firstOrNull { it.title == deviceTypeId } ?: continue
        return Pair(adapter, deviceType)
    }
    return null
}

/** The parsed manifest of [service], null (with a warning) when it has none or it is invalid. */
private fun readManifest(pm: PackageManager, service: ServiceInfo): ParsedManifest? {
    return try {
        val parser = service.loadXmlMetaData(pm, META_SENSOR_ADAPTER)
        if (parser == null) {
            warn("Adapter ${service.packageName}/${service.name} has no $META_SENSOR_ADAPTER meta-data; skipping")
            return null
        }
        try {
            DeviceUtils.parseAdapterManifest(parser, pm.getResourcesForApplication(service.applicationInfo))
        } finally {
            parser.close()
        }
    } catch (e: Exception) {
        warn("Adapter ${service.packageName}: manifest could not be read ($e); skipping")
        null
    }
}

private fun warn(message: String) {
    val category = AdapterLog.CATEGORY
    if (category.minPriority.value <= 5) {
        (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null), message, null)
    }
}
