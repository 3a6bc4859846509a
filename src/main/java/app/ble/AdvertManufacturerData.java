package app.ble;

/**
 * The manufacturer-specific data of one BLE advertisement, read from the raw scan record bytes
 * (ScanRecord.getBytes()) the way Android's ScanRecord reads them: the first AD structure of type
 * 0xFF, whose first two bytes are the company identifier. {@link #byteArray} holds what follows the
 * company identifier, as ScanRecord.getManufacturerSpecificData() gives it.
 * From its caller (GlrmTelemetryDevice): the telemetry record is that data, 21 or 23 bytes long;
 * a record without manufacturer data, or a damaged one, gives an empty array (the caller then only
 * logs that the data are not valid).
 */
public final class AdvertManufacturerData {

    /** AD type "Manufacturer Specific Data" (Bluetooth Core Specification Supplement, 1.4). */
    private static final int TYPE_MANUFACTURER_SPECIFIC = 0xFF;

    /** The data after the company identifier; empty when the record has none. */
    public final byte[] byteArray;

    public AdvertManufacturerData(byte[] scanRecord) {
        byte[] found = new byte[0];
        int index = 0;
        // each AD structure: length (type + data), type, data
        while (index < scanRecord.length) {
            int length = scanRecord[index] & 0xFF;
            // a zero length marks the end of the significant part
            if (length == 0) {
                break;
            }
            int dataStart = index + 2;
            int dataEnd = index + 1 + length;
            if (dataEnd > scanRecord.length) {
                break;
            }
            if ((scanRecord[index + 1] & 0xFF) == TYPE_MANUFACTURER_SPECIFIC && dataEnd - dataStart >= 2) {
                found = java.util.Arrays.copyOfRange(scanRecord, dataStart + 2, dataEnd);
                break;
            }
            index = dataEnd;
        }
        byteArray = found;
    }
}
