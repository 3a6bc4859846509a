/*
 * Describes a USB device type as a ScreenState with category USB, returning id, label, icon and
 * supported reference ids through the generic getters. The extra fields hold the vendor and
 * product ids plus optional serial-line settings (baud rate, data bits, stop bits and parity),
 * each of which is null when unset.
 */
package app.device2

import app.sensor.ConnectionType
import app.ui6.AnnotatedText
import app.ui6.ContentHolder

data class UsbDescriptor(
    val id: String,
    val displayName: AnnotatedText,
    val icon: ContentHolder?,
    val supportedRefIds: MutableList<Int>,
    val vendorId: Int,
    val productId: Int,
    val baudRate: Int?,
    val dataBits: Int?,
    val stopBits: Int?,
    val parity: Int?,
) : ScreenState() {
    public override fun getCategory(): ConnectionType = ConnectionType.USB
    public override fun getDetails(): AnnotatedText? = this.displayName
    public override fun getOptions(): ContentHolder? = this.icon
    public override fun getTitle(): String = this.id
    public override fun getItems(): MutableList<Int> = this.supportedRefIds

    // Uses the short descriptor type name in the text form.
    override fun toString(): String =
        "Usb(id=$id, displayName=$displayName, icon=$icon, supportedRefIds=$supportedRefIds, " +
            "vendorId=$vendorId, productId=$productId, baudRate=$baudRate, dataBits=$dataBits, " +
            "stopBits=$stopBits, parity=$parity)"
}
