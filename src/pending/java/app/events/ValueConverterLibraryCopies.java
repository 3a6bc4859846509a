// Library copy (firebase-common HeartBeatInfoStorage.deleteAllHeartBeats, the edit of its heart-beat
// data store: DailyUsage.counterKey is its "fire-count" key, DailyUsage.dayKey its date format), lines
// unchanged; out of the build. It was case 6 of ValueConverter, a kind that no site of the program builds.
package app.events;

import usage.DailyUsage;

final class ValueConverterLibraryCopies {

    public final Object invoke(Object input) {
        switch (6) {
                case 6: {
                    // Keeps only today's value in every string-set entry and stores how many entries remain
                    androidx.datastore.preferences.core.MutablePreferences prefs = (androidx.datastore.preferences.core.MutablePreferences) input;
                    Preferences.Key counterKey = DailyUsage.counterKey;
                    long count = 0L;
                    // Values that are not sets are left untouched. A set without today's key is
                    // removed outright rather than emptied.
                    for (Map.Entry entry : (Set<Map.Entry>) (Set) prefs.asMap().entrySet()) {
                        if (!(entry.getValue() instanceof Set)) {
                            continue;
                        }
                        Preferences.Key key = (Preferences.Key) entry.getKey();
                        Set values = (Set) entry.getValue();
                        String today = DailyUsage.dayKey(System.currentTimeMillis());
                        if (!values.contains(today)) {
                            prefs.remove(key);
                            continue;
                        }
                        Object[] elements = {today};
                        HashSet set = new HashSet<>(1);
                        Object element = elements[0];
                        Objects.requireNonNull(element);
                        if (!set.add(element)) {
                            d_2.u(Intrinsics.stringPlus("duplicate element: ", element));
                            return null;
                        }
                        prefs.set(key, Collections.unmodifiableSet(set));
                        count += 1L;
                    }
                    // When no sets are kept, the counter key is removed instead of being set to
                    // zero.
                    if (count == 0L) {
                        prefs.remove(counterKey);
                    } else {
                        prefs.set(counterKey, count);
                    }
                    return null;
                }
        }
        return null;
    }
}
