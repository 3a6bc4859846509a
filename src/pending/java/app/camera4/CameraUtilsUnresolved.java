package app.camera4;

// Helpers of CameraUtils that nothing in the program calls and whose parameter types exist nowhere
// in this code (b6_2, app.activity.Handle and Listener, app.di.Factory); moved here with their
// imports and lines unchanged. This file stays out of the build.

import com.google.android.gms.internal.ads.b6_2;
import app.activity.Handle;
import app.activity.Listener;
import app.di.Factory;

import app.di.ProviderSwitch;
import di.provider.Provider;
import di.provider.SingleCheckProvider;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

final class CameraUtilsUnresolved {

    public static String concatTwoObjects(String prefix, Handle handle, String separator, Handle handle2) {
        return new StringBuilder(prefix).append(handle).append(separator).append(handle2).toString();
    }

    public static HashMap mapOfEntry(Class cls, Factory factory) {
        HashMap hashMap = new HashMap<>();
        hashMap.put(cls, factory);
        return hashMap;
    }

    /**
     * The returned set is new, empty and unrelated to the map.
     */
    public static LinkedHashSet putAndNewSet(LinkedHashMap linkedHashMap, String key, Listener listener) {
        linkedHashMap.put(key, listener);
        return new LinkedHashSet<>();
    }

    public static Provider cachedProvider(b6_2 source, int i) {
        return SingleCheckProvider.of(new ProviderSwitch(source, i, 1));
    }

}
