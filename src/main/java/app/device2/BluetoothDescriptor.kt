/*
 * Describes a Bluetooth device type as a ScreenState, so callers can list it beside the other
 * descriptor kinds. The overrides report category BLUETOOTH_3 and return the id, label, icon and
 * supported reference ids through the generic getters.
 */
package app.device2

import app.sensor.ConnectionType
import app.ui6.AnnotatedText
import app.ui6.ContentHolder

data class BluetoothDescriptor(
    val id: String,
    val displayName: AnnotatedText,
    val icon: ContentHolder?,
    val supportedRefIds: MutableList<Int>,
) : ScreenState() {
    public override fun getCategory(): ConnectionType = ConnectionType.BLUETOOTH_3
    public override fun getDetails(): AnnotatedText? = this.displayName
    public override fun getOptions(): ContentHolder? = this.icon
    public override fun getTitle(): String = this.id
    public override fun getItems(): MutableList<Int> = this.supportedRefIds

    // Uses the short descriptor type name in the text form.
    override fun toString(): String =
        "Bt3(id=$id, displayName=$displayName, icon=$icon, supportedRefIds=$supportedRefIds)"
}
