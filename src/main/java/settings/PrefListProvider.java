package settings;

import com.dradenia.android.library.androidCore.settings.values.PrefListString;

import java.util.Collections;

import kotlin.jvm.functions.Function0;

/**
 * Creates the preference that stores the user's order of the track screen sections: the list of
 * section names (enum names), in display order. Sections missing from the list are sorted after
 * the stored ones (see ItemOrderComparator), so the default is the empty list.
 */
public final class PrefListProvider implements Function0<PrefListString> {

    /** Key of the stored order of the track screen sections. */
    public static final String KEY_SECTIONS_ORDER = "KEY_AS_TRACK_SCREEN_SECTIONS_ORDER";

    /** Which lambda of the first commit this is; kept as the callers pass it. */
    public final int id;

    public PrefListProvider(int id) {
        this.id = id;
    }

    @Override
    public PrefListString invoke() {
        return new PrefListString(KEY_SECTIONS_ORDER, Collections.<String>emptyList());
    }
}
