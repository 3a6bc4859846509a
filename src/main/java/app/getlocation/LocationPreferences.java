/*
 * Holds four lazily created preference objects and reads and writes two of them. Custom locations
 * are kept as one byte array: saveCustomLocations serialises the list with DataWriterBigEndian,
 * and getCustomLocations reads it back with DataReaderBigEndian as GetLocationCustom items, so
 * both sides must keep the same format. saveStringSet stores a set as a list in the string list
 * preference.
 */
package app.getlocation;

import app.dispatch15.InitializerDispatch;

import app.dispatch3.AbstractPreference;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import com.dradenia.android.library.androidCore.settings.values.PrefListString;
import com.dradenia.locus.features.getLocation.GetLocationCustom;
import com.dradenia.locus.features.getLocation.CustomLocationsPrefBytes;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import java.util.List;
import java.util.Set;

/**
 * Preferences for location selection
 */
public abstract class LocationPreferences {
    /**
     * Each Lazy below is built from an InitializerDispatch with its own number, from 9 to 12, and
     * creates its preference on the first getValue.
     */
    public static final Lazy stringListPref;
    public static final Lazy locationsPref;
    public static final Lazy customLocationsPref;
    public static final Lazy settingsPref;

    public static final List getCustomLocations() {
        // An empty byte array means nothing is stored. It returns EmptyList.INSTANCE without
        // reading any entries.
        if (((byte[]) ((CustomLocationsPrefBytes) customLocationsPref.getValue()).get()).length == 0) {
            return EmptyList.INSTANCE;
        }
        // The stored bytes are fetched a second time here rather than reusing the array checked
        // above.
        return new DataReaderBigEndian((byte[]) ((CustomLocationsPrefBytes) customLocationsPref.getValue()).get()).readListStorable(GetLocationCustom.class);
    }

    public static final void saveCustomLocations(List list) {
        CustomLocationsPrefBytes customLocationsPreference = (CustomLocationsPrefBytes) customLocationsPref.getValue();
        DataWriterBigEndian objectWriter = new DataWriterBigEndian();
        objectWriter.writeListStorable(list);
        AbstractPreference.setValueWithDefaults(customLocationsPreference, objectWriter.toByteArray(), false, false, 14);
    }

    public static final void saveStringSet(Set set) {
        // The stored list follows the set's iteration order.
        AbstractPreference.setValueWithDefaults((PrefListString) stringListPref.getValue(), CollectionsKt.toList((Iterable) set), false, false, 14);
    }

    static {
        InitializerDispatch initializer = new InitializerDispatch(9);
        Lazy lazyValue = LazyKt.lazy(initializer);
        stringListPref = lazyValue;

        locationsPref = LazyKt.lazy(new InitializerDispatch(10));

        customLocationsPref = LazyKt.lazy(new InitializerDispatch(11));

        settingsPref = LazyKt.lazy(new InitializerDispatch(12));
    }
}
