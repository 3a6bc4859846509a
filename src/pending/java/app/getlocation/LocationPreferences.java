package app.getlocation;

import app.dispatch15.InitializerDispatch;

import app.dispatch3.AbstractPreference;

import app.util5.ObjectReader;
import app.util5.ObjectWriter;

import com.dradenia.android.library.androidCore.settings.values.PrefListString;
import com.dradenia.locus.features.getLocation.GetLocationCustom;
import com.dradenia.locus.features.getLocation.GetLocationPreferences$customLocationsPreference$2$1;

import app.values.n_2;

import app.locus.core.q_2;
import app.locus.core.x_2;

import java.util.List;
import java.util.Set;

/**
 * Preferences for location selection
 */
public abstract class LocationPreferences {
    /**
     * Each holder is created with its own InitializerDispatch kind, 9 to 12. The preference
     * objects themselves are reached through getValue.
     */
    public static final n_2 stringListPref;
    public static final n_2 locationsPref;
    public static final n_2 customLocationsPref;
    public static final n_2 settingsPref;

    public static final List getCustomLocations() {
        // An empty byte array means nothing is stored. It returns x_2.a without reading any
        // entries.
        if (((byte[]) ((GetLocationPreferences$customLocationsPreference$2$1) customLocationsPref.getValue()).get()).length == 0) {
            return x_2.a;
        }
        // Entries are read back as GetLocationCustom, so lists passed to saveCustomLocations must
        // hold that type.
        return new ObjectReader((byte[]) ((GetLocationPreferences$customLocationsPreference$2$1) customLocationsPref.getValue()).get()).readList(GetLocationCustom.class);
    }

    public static final void saveCustomLocations(List list) {
        GetLocationPreferences$customLocationsPreference$2$1 customLocationsPreference = (GetLocationPreferences$customLocationsPreference$2$1) customLocationsPref.getValue();
        ObjectWriter objectWriter = new ObjectWriter();
        objectWriter.writeList(list);
        // The whole list is written as one byte array. An empty list is written the same way as
        // any other list.
        AbstractPreference.setValueWithDefaults(customLocationsPreference, objectWriter.toByteArray(), false, false, 14);
    }

    public static final void saveStringSet(Set set) {
        // The set is passed to q_2.v1 as an Iterable and the result is stored in the string list
        // preference.
        AbstractPreference.setValueWithDefaults((PrefListString) stringListPref.getValue(), q_2.v1((Iterable) set), false, false, 14);
    }

    static {
        InitializerDispatch initializer = new InitializerDispatch(9);
        n_2 lazyValue = new n_2(initializer);
        stringListPref = lazyValue;

        InitializerDispatch initializer2 = new InitializerDispatch(10);
        n_2 lazyValue2 = new n_2(initializer2);
        locationsPref = lazyValue2;

        InitializerDispatch initializer3 = new InitializerDispatch(11);
        n_2 lazyValue3 = new n_2(initializer3);
        customLocationsPref = lazyValue3;

        InitializerDispatch initializer4 = new InitializerDispatch(12);
        n_2 lazyValue4 = new n_2(initializer4);
        settingsPref = lazyValue4;
    }
}
