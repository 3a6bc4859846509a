package app.auto;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefInteger;
import com.dradenia.android.library.androidCore.settings.values.PrefString;

import weltatra.android.locus.R;

import app.store.items.ItemRegistry;

// Map of all available preferences for 'Android Auto' screen
public final class AutoPrefs {

    /**
     * Flag for following system light / dark day mode.
     */
    public static final PrefBoolean automaticDayNight = new PrefBoolean("pref_aau_automatic_day_night",
            R.string.aau_pref_automatic_day_night, R.string.aau_pref_automatic_day_night_desc, 16, true);

    /**
     * Declare if map should follow location.
     */
    public static final PrefBoolean mapMatchDevice = new PrefBoolean("pref_aau_map_match_device",
            R.string.aau_pref_map_match_device, R.string.aau_pref_map_match_device_desc, 16, true);

    /**
     * Holds last manually selected map source.
     */
    public static final PrefString lastSelectedManualMap = new PrefString("pref_aau_map_last_selected_manual", "");

    /**
     * Index of last selected navigation type.
     */
    public static final PrefInteger lastNavigationType = new PrefInteger("pref_aau_last_navigation_type", -1);

    /**
     * Flag for stopping active navigation on disconnection.
     */
    public static final PrefBoolean stopNavOnDisconnect = new PrefBoolean("pref_aau_stop_nav_on_disconnect",
            R.string.aau_pref_stop_nav_on_disconnect, R.string.aau_pref_stop_nav_on_disconnect_desc, 16, true);

    /**
     * Flag for simulating navigation.
     */
    public static final PrefBoolean simulateNavigation;

    static {
        // Unlike the other flags, simulation defaults to false and carries a purchase requirement,
        // so it is built in a static block.
        PrefBoolean pref = new PrefBoolean("pref_aau_simulate_navigation", R.string.aau_pref_simulate_navigation,
                R.string.aau_pref_simulate_navigation_desc, 16, false);
        // The premium-plus item is attached before the preference is assigned to the public field,
        // so the field never holds it without the requirement.
        pref.setPrefState(ItemRegistry.getPremiumPlusItem());
        simulateNavigation = pref;
    }
}
