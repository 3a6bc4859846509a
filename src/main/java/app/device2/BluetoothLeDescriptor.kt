/*
 * Describes a Bluetooth LE device type as a ScreenState with category BLUETOOTH_4. The generic
 * getters return id, label, icon and supported reference ids. The @JvmField fields expose the id,
 * the characteristics to use and the optional scan filter and scan service UUID as plain Java
 * fields, without getters.
 */
package app.device2

import app.sensor.ConnectionType
import app.ui6.AnnotatedText
import app.ui6.ContentHolder

data class BluetoothLeDescriptor(
    @JvmField val id: String,
    val displayName: AnnotatedText,
    val icon: ContentHolder?,
    val supportedRefIds: MutableList<Int>,
    @JvmField val characteristics: MutableList<CharacteristicDescriptor>,
    @JvmField val scanFilter: String?,
    @JvmField val scanServiceUuid: String?,
) : ScreenState() {
    public override fun getCategory(): ConnectionType = ConnectionType.BLUETOOTH_4
    public override fun getDetails(): AnnotatedText? = this.displayName
    public override fun getOptions(): ContentHolder? = this.icon
    public override fun getTitle(): String = this.id
    public override fun getItems(): MutableList<Int> = this.supportedRefIds

    // Uses the short descriptor type name in the text form.
    override fun toString(): String =
        "Bt4(id=$id, displayName=$displayName, icon=$icon, supportedRefIds=$supportedRefIds, " +
            "characteristics=$characteristics, scanFilter=$scanFilter, scanServiceUuid=$scanServiceUuid)"
}
