/*
 * Named byte payload; the array is kept as given, without copying.
 */
package app.sensor3;

public final class SensorRequest {
    public final String name;
    public final byte[] data;

    public SensorRequest(String str, byte[] bArr) {
        name = str;
        data = bArr;
    }
}
