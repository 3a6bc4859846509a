package usbtools

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import androidx.fragment.app.Fragment
import app.about2.SwitchLambda
import com.hoho.android.usbserial.driver.CdcAcmSerialDriver
import com.hoho.android.usbserial.driver.ProbeTable
import com.hoho.android.usbserial.driver.UsbSerialDriver
import com.hoho.android.usbserial.driver.UsbSerialProber

/**
 * USB serial helpers: finding a driver for a device (usb-serial-for-android) and describing
 * endpoints for logs.
 */
object AppHelpers {

    /** Key of a USB device, see app.ui.helpers.AppHelpers.getDeviceKey. */
    @JvmStatic
    fun getDeviceKey(device: UsbDevice): String = app.ui.helpers.AppHelpers.getDeviceKey(device)

    /**
     * Vendor/product pairs that the chooser probes besides the default prober: the pair of the
     * adapter's USB device type the chooser (a UsbDeviceChooser) was opened for (SwitchLambda kind
     * 2), else none.
     */
    @JvmStatic
    fun prepareUsbDriverProbers(chooser: Fragment): List<Pair<Int, Int>> {
        @Suppress("UNCHECKED_CAST")
        return SwitchLambda(chooser, 2).invoke() as List<Pair<Int, Int>>
    }

    /**
     * Driver for the device: the default prober first (standard CDC-ACM devices), then a prober
     * whose table lists each given vendor/product pair with the CDC-ACM driver. Null when neither
     * accepts the device.
     */
    @JvmStatic
    fun probeUsbSerialDriver(device: UsbDevice, probers: Collection<Pair<Int, Int>>): UsbSerialDriver? {
        UsbSerialProber.getDefaultProber().probeDevice(device)?.let { return it }
        if (probers.isEmpty()) {
            return null
        }
        val table = ProbeTable()
        for ((vendorId, productId) in probers) {
            table.addProduct(vendorId, productId, CdcAcmSerialDriver::class.java)
        }
        return UsbSerialProber(table).probeDevice(device)
    }

    /** One log line (indented, ending with a line break) with the endpoint's properties. */
    @JvmStatic
    fun describeEndpoint(endpoint: UsbEndpoint): String {
        val type = when (endpoint.type) {
            UsbConstants.USB_ENDPOINT_XFER_CONTROL -> "control"
            UsbConstants.USB_ENDPOINT_XFER_ISOC -> "isochronous"
            UsbConstants.USB_ENDPOINT_XFER_BULK -> "bulk"
            UsbConstants.USB_ENDPOINT_XFER_INT -> "interrupt"
            else -> endpoint.type.toString()
        }
        val direction = if (endpoint.direction == UsbConstants.USB_DIR_IN) "in" else "out"
        return "    - endpoint address: 0x${Integer.toHexString(endpoint.address)}, number: ${endpoint.endpointNumber}, " +
            "type: $type, direction: $direction, maxPacketSize: ${endpoint.maxPacketSize}, interval: ${endpoint.interval}\n"
    }
}
