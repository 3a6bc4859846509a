/*
 * Static helpers. One checks the build manufacturer or brand and then the device code against
 * fixed strings. The other builds integer preferences that default to a VariableDef id and
 * rewrites small stored values through NavigationPanel.panelTypeByIndex.
 */
package app.bottombar;

import android.os.Build;

import com.dradenia.android.library.androidCore.settings.values.PrefInteger;

import app.dashboard3.VariableDef;
import app.dispatch3.AbstractPreference;
import app.locus.background.PaidStorage;

public abstract class DeviceHelper {
    public static boolean isSamsungM55() {
        String MANUFACTURER = Build.MANUFACTURER;
        // A manufacturer match skips the brand check, and either match still needs the device code
        // to match, ignoring case.
        if (!MANUFACTURER.equalsIgnoreCase("Samsung")) {
            String BRAND = Build.BRAND;
            if (!BRAND.equalsIgnoreCase("Samsung")) {
                return false;
            }
        }
        return kotlin.text.StringsKt.equals(Build.DEVICE, "m55xq", true);
    }

    public static PrefInteger createIntPref(String key, VariableDef entry) {
        // The full int range is allowed, the default is entry.id and the value lives in
        // PaidStorage.prim.
        PrefInteger prefInteger = new PrefInteger(key, entry.id, PaidStorage.prim, Integer.MIN_VALUE, Integer.MAX_VALUE);
        // values below 1000 are indexes of the older format, migrate them to the ids
        if (((Number) prefInteger.getCurrentValue()).intValue() < 1000) {
            VariableDef variableDef = (VariableDef) NavigationPanel.panelTypeByIndex.get(prefInteger.getCurrentValue());
            // A value under 1000 with no mapped entry is left as stored.
            if (variableDef != null) {
                AbstractPreference.setValueWithDefaults(prefInteger, variableDef.id, false, false, 10);
            }
        }
        return prefInteger;
    }
}
