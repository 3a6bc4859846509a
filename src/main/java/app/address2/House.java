/*
 * One house of a street: number, optional special name, location and post code id.
 * getDisplayNumber builds a label from the number and the special name.
 */
package app.address2;

import app.connectivity.StringUtils;
import app.dialog.MiscUtilsKt;

import locus.api.objects.extra.Location;

public final class House {

    public String number;
    public String specialName;

    public Location location;
    public int postCodeId;

    public final String getDisplayNumber() {
        if (StringUtils.isNotEmpty(specialName)) {
            // number must be non-null here. Street.parseHouse sets it to "" before reading, so an
            // empty number makes the special name the whole label.
            if (!number.isEmpty()) return MiscUtilsKt.appendToString(MiscUtilsKt.builderOf(number, " ("), specialName, ")");
            else return specialName;
        } else return number;
    }

    @Override
    public final String toString() {
        return "Street [specialName:" + specialName + ", number:" + number + ", location:" + location + ", postCodeId:" + postCodeId + "]";
    }
}
