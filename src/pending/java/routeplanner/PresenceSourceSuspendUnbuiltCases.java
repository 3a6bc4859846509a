package routeplanner;

import android.util.Log;
import appcore.AppState;
import app.locus.util2.DateFormats;
import camera.PreviewImplementation;
import capture.CameraOptions;
import collections.AppHelpers;
import app.locus.core.CapacityUtils;
import kotlin.collections.CollectionsKt;
import com.google.android.gms.internal.ads.eh0_2;
import app.base2.BaseComponents;
import datastore.PreferencesKey;
import datastore.StoredPreferences;
import flows.FlowSink;
import insets.WindowInsetsState;
import locus.api.objects.geoData.GeoData;
import app.search5.SearchResult;
import app.actions4.NavigationItems;
import prefs.PreferencesSource;
import app.ui.compose.ProfileState;
import app.bluetooth.SortComparator;
import app.getlocation.SourceOption;
import app.location.guidance.LocationTracker;
import app.ui4.SystemBarsColors;
import values.ValuePair;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/** Kinds of PresenceSourceSuspend that no site of the program builds (lines as the first commit wrote them). */
final class PresenceSourceSuspendUnbuiltCases {
    public Object input;
    public int kind;
    public Object second;


    /**
     * Kind 12 only: the source is fixed here, and invoke later puts the error into input.
     */
    public PresenceSourceSuspend(eh0_2 source, Continuation continuation) {
        super(3, continuation);
        this.kind = 12;
        this.second = source;
    }
    public final Object invoke(Object object, Object object2, Object object3) {
        int n = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (n) {
            case 0: {
                List list = (List)object;
                Integer integer = (Integer)object2;
                Continuation continuation = (Continuation)object3;
                PresenceSourceSuspend lambda = new PresenceSourceSuspend(3, 0, continuation);
                lambda.input = list;
                lambda.second = integer;
                return lambda.invokeSuspend(unit);
            }
            case 2: {
                ProfileState profileState = (ProfileState)object;
                List list = (List)object2;
                Continuation continuation = (Continuation)object3;
                PresenceSourceSuspend lambda = new PresenceSourceSuspend(3, 2, continuation);
                // Kind 2 stores the list in input and the profile state in second, the reverse of
                // the argument order. invokeSuspend reads them the same way, so the output pair is
                // still (profile state, list).
                lambda.second = profileState;
                lambda.input = list;
                return lambda.invokeSuspend(unit);
            }
            case 4: {
                File file = (File)object;
                String text = (String)object2;
                Continuation continuation = (Continuation)object3;
                PresenceSourceSuspend lambda = new PresenceSourceSuspend(3, 4, continuation);
                lambda.input = file;
                lambda.second = text;
                return lambda.invokeSuspend(unit);
            }
            case 5: {
                List list = (List)object;
                String text = (String)object2;
                Continuation continuation = (Continuation)object3;
                PresenceSourceSuspend lambda = new PresenceSourceSuspend(3, 5, continuation);
                lambda.input = list;
                lambda.second = text;
                return lambda.invokeSuspend(unit);
            }
            case 6: {
                PreviewImplementation implementation = (PreviewImplementation)object;
                CameraOptions options = (CameraOptions)object2;
                Continuation continuation = (Continuation)object3;
                PresenceSourceSuspend lambda = new PresenceSourceSuspend(3, 6, continuation);
                lambda.input = implementation;
                lambda.second = options;
                return lambda.invokeSuspend(unit);
            }
            case 7: {
                ValuePair pair = (ValuePair)object;
                Set set = (Set)object2;
                Continuation continuation = (Continuation)object3;
                PresenceSourceSuspend lambda = new PresenceSourceSuspend(3, 7, continuation);
                lambda.input = pair;
                lambda.second = set;
                return lambda.invokeSuspend(unit);
            }
            case 8: {
                List list = (List)object;
                List list2 = (List)object2;
                Continuation continuation = (Continuation)object3;
                PresenceSourceSuspend lambda = new PresenceSourceSuspend(3, 8, continuation);
                lambda.input = list;
                lambda.second = list2;
                return lambda.invokeSuspend(unit);
            }
            case 9: {
                WindowInsetsState insets = (WindowInsetsState)object;
                SystemBarsColors colors = (SystemBarsColors)object2;
                Continuation continuation = (Continuation)object3;
                PresenceSourceSuspend lambda = new PresenceSourceSuspend(3, 9, continuation);
                lambda.input = insets;
                lambda.second = colors;
                return lambda.invokeSuspend(unit);
            }
            case 10: {
                SearchResult result = (SearchResult)object;
                GeoData data = (GeoData)object2;
                Continuation continuation = (Continuation)object3;
                PresenceSourceSuspend lambda = new PresenceSourceSuspend(3, 10, continuation);
                lambda.input = result;
                lambda.second = data;
                return lambda.invokeSuspend(unit);
            }
            case 11: {
                PreferencesSource source = (PreferencesSource)object;
                StoredPreferences preferences = (StoredPreferences)object2;
                Continuation continuation = (Continuation)object3;
                PresenceSourceSuspend lambda = new PresenceSourceSuspend(3, 11, continuation);
                lambda.input = source;
                lambda.second = preferences;
                return lambda.invokeSuspend(unit);
            }
            case 12: {
                FlowSink collector = (FlowSink)object;
                Throwable error = (Throwable)object2;
                Continuation continuation = (Continuation)object3;
                // The copy reuses this instance's source, and the collector argument is dropped.
                // Whatever invokeSuspend returns is discarded, and unit is always returned.
                PresenceSourceSuspend lambda = new PresenceSourceSuspend((eh0_2)this.second, continuation);
                lambda.input = error;
                lambda.invokeSuspend(unit);
                return unit;
            }
            // Every kind outside 0 to 12 is handled here and the copy is created with kind 13, so
            // it takes the default branch of invokeSuspend too.
            default: {
                LocationTracker tracker = (LocationTracker)object;
                Set set = (Set)object2;
                Continuation continuation = (Continuation)object3;
                PresenceSourceSuspend lambda = new PresenceSourceSuspend(3, 13, continuation);
                lambda.input = tracker;
                lambda.second = set;
                return lambda.invokeSuspend(unit);
            }
        }
    }
    public final Object invokeSuspend(Object object) {
        int n = this.kind;
        switch (n) {
            case 0: {
                List list = (List)this.input;
                Integer integer = (Integer)this.second;
                ResultKt.throwOnFailure(object);
                return new ValuePair(list, integer);
            }
            case 2: {
                ProfileState profileState = (ProfileState)this.second;
                List list = (List)this.input;
                ResultKt.throwOnFailure(object);
                return new ValuePair(profileState, list);
            }
            case 4: {
                File file = (File)this.input;
                String text = (String)this.second;
                ResultKt.throwOnFailure(object);
                return new ValuePair(file, text);
            }
            case 5: {
                List list = (List)this.input;
                String text = (String)this.second;
                ResultKt.throwOnFailure(object);
                return new ValuePair(list, text);
            }
            case 6: {
                ResultKt.throwOnFailure(object);
                PreviewImplementation implementation = (PreviewImplementation)this.input;
                CameraOptions options = (CameraOptions)this.second;
                return new ValuePair(implementation, options);
            }
            case 7: {
                ValuePair pair = (ValuePair)this.input;
                Set set = (Set)this.second;
                ResultKt.throwOnFailure(object);
                Iterable iterable = (Iterable)set;
                // The second argument of sizeOrDefault only sets the initial capacity. It does not
                // limit the list.
                ArrayList list = new ArrayList<>(AppHelpers.sizeOrDefault(iterable, 10));
                for (BaseComponents component : (Iterable<BaseComponents>)iterable) {
                    // getClass() throws NullPointerException on a null element. Every non-null
                    // element adds the same label, so the list length equals the set size.
                    component.getClass();
                    list.add("DASHBOARD");
                }
                return new ValuePair(pair, list);
            }
            case 8: {
                List ids = (List)this.input;
                List order = (List)this.second;
                ResultKt.throwOnFailure(object);
                // Only checks that the store is non-null; the store itself is not used.
                AppState.getDataStore().getStore().getClass();
                Iterable items = NavigationItems.buildNavigationItems();
                ArrayList selected = new ArrayList<>();
                // Each built item must be a SourceOption or the cast throws. Items are kept in
                // build order, at most once each, even when ids holds duplicates, and are then
                // sorted by SortComparator using order.
                for (Object item : items) {
                    if (ids.contains(((SourceOption)item).getId())) {
                        selected.add(item);
                    }
                }
                return CollectionsKt.sortedWith(selected, new SortComparator(order, 2));
            }
            case 9: {
                WindowInsetsState insets = (WindowInsetsState)this.input;
                SystemBarsColors colors = (SystemBarsColors)this.second;
                ResultKt.throwOnFailure(object);
                return new ValuePair(insets, colors);
            }
            case 10: {
                SearchResult result = (SearchResult)this.input;
                GeoData data = (GeoData)this.second;
                ResultKt.throwOnFailure(object);
                return new ValuePair(result, data);
            }
            case 11: {
                ResultKt.throwOnFailure(object);
                PreferencesSource source = (PreferencesSource)this.input;
                StoredPreferences preferences = (StoredPreferences)this.second;
                // names of the keys that are already stored
                Iterable storedKeys = (Iterable)preferences.toMap().keySet();
                ArrayList storedNames = new ArrayList<>(AppHelpers.sizeOrDefault(storedKeys, 10));
                for (PreferencesKey key : (Iterable<PreferencesKey>)storedKeys) {
                    storedNames.add(key.name);
                }
                Map<String, ?> all = source.sharedPreferences.getAll();
                LinkedHashMap filtered = new LinkedHashMap<>();
                for (Map.Entry entry : all.entrySet()) {
                    String key = (String)entry.getKey();
                    Set allowedKeys = source.keys;
                    // A null key set means every shared preference entry is taken; otherwise only
                    // the listed keys are.
                    if (allowedKeys != null ? allowedKeys.contains(key) : true) {
                        filtered.put(entry.getKey(), entry.getValue());
                    }
                }
                LinkedHashMap copied = new LinkedHashMap<>(CapacityUtils.mapCapacity(filtered.size()));
                for (Map.Entry entry : (Set<Map.Entry>)filtered.entrySet()) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof Set) {
                        value = CollectionsKt.toList((Iterable)value);
                    }
                    copied.put(key, value);
                }
                // Keys already present in the stored preferences are left out, so existing stored
                // values are never replaced by shared preference values.
                LinkedHashMap pending = new LinkedHashMap<>();
                for (Map.Entry entry : (Set<Map.Entry>)copied.entrySet()) {
                    if (!storedNames.contains((String)entry.getKey())) {
                        pending.put(entry.getKey(), entry.getValue());
                    }
                }
                // The result starts from preferences.copyFrozen(), so stored entries come first
                // and pending ones are added on top.
                StoredPreferences result = preferences.copyFrozen();
                // Only Boolean, Float, Integer, Long, String and Set values are written; any other
                // value type is skipped without error.
                for (Map.Entry entry : (Set<Map.Entry>)pending.entrySet()) {
                    String key = (String)entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof Boolean) {
                        result.put(new PreferencesKey(key), value);
                        continue;
                    }
                    if (value instanceof Float) {
                        result.put(new PreferencesKey(key), value);
                        continue;
                    }
                    if (value instanceof Integer) {
                        result.put(new PreferencesKey(key), value);
                        continue;
                    }
                    if (value instanceof Long) {
                        result.put(new PreferencesKey(key), value);
                        continue;
                    }
                    if (value instanceof String) {
                        result.put(new PreferencesKey(key), value);
                        continue;
                    }
                    if (value instanceof Set) {
                        result.put(new PreferencesKey(key), (Set)value);
                    }
                }
                return result.copyMutable();
            }
            case 12: {
                ResultKt.throwOnFailure(object);
                Throwable error = (Throwable)this.input;
                // Every error is logged at error level, even one that is then ignored.
                Log.e("PipePresenceSrc", "Error in camera ID flow collection.", error);
                eh0_2 source = (eh0_2)this.second;
                // The error is passed on only while source.Y is true. Otherwise it is logged at
                // debug level and dropped.
                if (((AtomicBoolean)source.Y).get()) {
                    source.d(null, error);
                } else {
                    Log.d("PipePresenceSrc", "Ignoring error because monitoring is stopped.");
                }
                return Unit.INSTANCE;
            }
            default: {
                LocationTracker tracker = (LocationTracker)this.input;
                Set set = (Set)this.second;
                ResultKt.throwOnFailure(object);
                Iterable iterable = (Iterable)set;
                // Empty collections skip the walk, while other iterables are always walked.
                if (!(iterable instanceof Collection) || !((Collection)iterable).isEmpty()) {
                    // elements are only checked for null
                    for (BaseComponents component : (Iterable<BaseComponents>)iterable) {
                        component.getClass();
                    }
                }
                // The pair always carries false, whatever the set holds.
                Boolean enabled = false;
                return new ValuePair(tracker, enabled);
            }
        }
    }
}
