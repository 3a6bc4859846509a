/*
 * Holds every Activity2 in one static SparseArrayCompat keyed by id, filled once by the static
 * initializer when the class is first used. register rejects repeated ids. getActivity2 resolves
 * an id, and for an unknown id it logs a warning and falls back to entry 0. getAll copies the
 * values out in key order. Some curves read other entries through getActivity2, so entry 0 and any
 * id they name must be registered before their points are first read.
 */
package app.activity5;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import weltatra.android.locus.R;

import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.List;

import v1.HashUtils;

public abstract class ActivityRegistry {

    /**
     * Raw SparseArrayCompat, so values come out as Object and are cast to Activity2 at each read;
     * the keys are Activity2.id.
     */
    public static final SparseArrayCompat registry2 = new SparseArrayCompat();

    public static void register(Activity2 activity) {
        int id = activity.id;
        // get returns null for an absent key, so only the first activity registered under a given
        // id is stored.
        if (registry2.get(id) == null) {
            registry2.put(id, activity);
        } else {
            // A repeated id goes to util.ThrowHelpers.invalidArgument, and the registry keeps the
            // earlier entry.
            util.ThrowHelpers.invalidArgument(HashUtils.buildMessage(id, "Activity with ID ", " already exists"));
        }
    }

    /**
     * Returns the activity registered under id; an unregistered id yields entry 0 instead of null.
     * Callers such as RecentActivities therefore compare the returned id to spot the fallback; for
     * example, getActivity2(8) returns the no_activity entry with id 0.
     */
    public static Activity2 getActivity2(int id) {
        Activity2 activity = (Activity2) registry2.get(id);
        if (activity == null) {
            LogCategory category = LogCategory.CORE;
            // The warning is built only when CORE's minimum priority value is 5 or lower;
            // Logger.instance is used when set, otherwise LoggerDefault.INSTANCE.
            if (category.minPriority.getValue() <= 5) {
                ILogger iLogger = Logger.instance;
                if (iLogger == null) {
                    iLogger = LoggerDefault.INSTANCE;
                }
                iLogger.warn(Logger.buildTag(category, null), HashUtils.buildMessage(id, "getActivity(", "), activity do not exists"), null);
            }
            // Fall back to the "no activity" entry
            Object obj = registry2.get(0);
            // getClass() dereferences obj, so a missing entry 0 fails here with a
            // NullPointerException rather than returning null; the static block registers id 0
            // first.
            obj.getClass();
            return (Activity2) obj;
        }
        return activity;
    }

    /**
     * Every registered activity, in id order (the order SparseArrayCompat keeps its keys), for
     * choosers that list all activities.
     */
    public static List<Activity2> getAll() {
        // Walks the sparse array by index, so the list has exactly size() entries and no gaps for
        // unused ids.
        int size = registry2.size();
        ArrayList<Activity2> all = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            all.add((Activity2) registry2.valueAt(i));
        }
        return all;
    }

    static {
        // Registers 39 activities with distinct ids (8, 10 and 11 are unused); source order does
        // not affect getAll, which follows key order. Each ProfileActivity gets an explicit id and
        // curve variant, while each CustomActivity derives its id from its kind. For example,
        // CustomActivity(7) becomes id 20, whose curve handbike (id 34, variant 2) copies.
        register(new ProfileActivity(0, "no_activity", R.string.activity_not_specified, R.drawable.ic_type_noactivity, ModifierType.NONE, 8));
        register(new ProfileActivity(7, "canoeing", R.string.canoeing, R.drawable.ic_type_canoeing, ModifierType.NONE, 19));
        register(new ProfileActivity(21, "climbing", R.string.climbing, R.drawable.ic_type_climbing, ModifierType.NONE, 25));
        register(new ProfileActivity(1, "cross_country_skiing", R.string.cross_country_skiing, R.drawable.ic_type_cross_country_skiing, ModifierType.NONE, 26));

        register(new CustomActivity(7));
        register(new CustomActivity(8));
        register(new CustomActivity(9));
        register(new CustomActivity(10));

        register(new ProfileActivity(2, "downhill_skiing", R.string.downhill_skiing, R.drawable.ic_type_downhill_skiing, ModifierType.NONE, 27));
        register(new ProfileActivity(33, "e_bike", R.string.activity_ebike, R.drawable.ic_type_ebike, ModifierType.NONE, 0));
        register(new ProfileActivity(23, "gliding", R.string.activity_glide, R.drawable.ic_type_glide, ModifierType.NONE, 1));
        register(new ProfileActivity(34, "handbike", R.string.activity_handbike, R.drawable.ic_type_handbike, ModifierType.SLOPE, 2));
        register(new ProfileActivity(15, "hiking", R.string.hiking, R.drawable.ic_type_tourist, ModifierType.ENERGY, 3));
        register(new ProfileActivity(24, "horse_riding", R.string.horse_riding, R.drawable.ic_type_horse, ModifierType.NONE, 4));

        register(new CustomActivity(0));

        register(new ProfileActivity(6, "kayaking", R.string.activity_kayaking, R.drawable.ic_type_kayaking, ModifierType.NONE, 5));
        register(new ProfileActivity(25, "nordic_walking", R.string.activity_nordic_walking, R.drawable.ic_type_nordic_walking, ModifierType.ENERGY, 6));
        register(new ProfileActivity(5, "rowing", R.string.rowing, R.drawable.ic_type_rowing, ModifierType.NONE, 7));

        register(new CustomActivity(1));

        register(new ProfileActivity(26, "sailing", R.string.activity_sailing, R.drawable.ic_type_sailing, ModifierType.NONE, 9));
        register(new ProfileActivity(31, "scooter", R.string.activity_scooter, R.drawable.ic_type_scooter, ModifierType.NONE, 10));
        register(new ProfileActivity(41, "skateboarding", R.string.skateboarding, R.drawable.ic_type_skateboarding, ModifierType.NONE, 11));
        register(new ProfileActivity(9, "ski_mountaineering", R.string.activity_ski_mountaineering, R.drawable.ic_type_ski_mountaineering, ModifierType.NONE, 12));
        register(new ProfileActivity(36, "snowboarding", R.string.snowboarding, R.drawable.ic_type_snowboarding, ModifierType.NONE, 13));
        register(new ProfileActivity(3, "showshoeing", R.string.snowshoeing, R.drawable.ic_type_snowshoeing, ModifierType.NONE, 14));
        register(new ProfileActivity(35, "stand_up_paddling", R.string.activity_stand_up_paddling, R.drawable.ic_type_paddling, ModifierType.ENERGY, 15));
        register(new ProfileActivity(4, "swimming", R.string.swimming, R.drawable.ic_type_swim, ModifierType.NONE, 16));

        register(new ProfileActivity(27, "transport_airplane", R.string.activity_transport_airplane, R.drawable.ic_type_aero, ModifierType.NONE, 17));
        register(new ProfileActivity(28, "transport_boat", R.string.activity_transport_boat, R.drawable.ic_type_boat, ModifierType.NONE, 18));

        register(new CustomActivity(2));
        register(new CustomActivity(3));
        register(new CustomActivity(4));
        register(new CustomActivity(5));

        register(new ProfileActivity(16, "transport_public", R.string.activity_transport_public, R.drawable.ic_type_bus, ModifierType.NONE, 20));
        register(new ProfileActivity(37, "transport_snowmobile", R.string.activity_transport_snowmobile, R.drawable.ic_type_snowmobile, ModifierType.NONE, 21));

        register(new CustomActivity(6));

        register(new ProfileActivity(19, "walking", R.string.walking, R.drawable.ic_type_walking, ModifierType.ENERGY, 22));
        register(new ProfileActivity(38, "wheelchair", R.string.wheelchair, R.drawable.ic_type_accessible, ModifierType.NONE, 23));
        register(new ProfileActivity(30, "workout", R.string.activity_workout, R.drawable.ic_type_workout, ModifierType.NONE, 24));
    }

}
