/*
 * Value type naming a device by manufacturer and model; equality and hash code both use the two
 * strings, which must be non-null for either to work.
 */
package app.camera10;

import strings.HashUtils;

public final class DeviceInfo {
    public final String manufacturer;
    public final String model;

    public DeviceInfo(String manufacturer, String model) {
        this.manufacturer = manufacturer;
        this.model = model;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        return other instanceof DeviceInfo ? this.manufacturer.equals(((DeviceInfo)other).manufacturer) && this.model.equals(((DeviceInfo)other).model) : false;
    }

    @Override
    public int hashCode() {
        // Manufacturer hash times 31 plus model hash: manufacturer "a" (97) and model "b" (98)
        // give 97*31+98 = 3105, and equal objects always hash alike.
        return this.model.hashCode() + this.manufacturer.hashCode() * 0x1F;
    }

    @Override
    public String toString() {
        return HashUtils.appendAndFinish(new StringBuilder("DeviceInfo(manufacturer=").append(this.manufacturer).append(", model="), this.model, ')');
    }
}
