/*
 * Declares one static boolean preference for showing Brisaria photos, with its key and its title
 * and description string resources.
 */
package brisaria;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;

import weltatra.android.locus.R;

public abstract class BrisariaPrefs {
    public static final PrefBoolean SHOW_PHOTOS_PREF = new PrefBoolean("KEY_B_SHOW_BRISARIA_PHOTOS", R.string.pref_show_brisaria_photos, R.string.pref_show_brisaria_photos_desc, 16, false);
}
