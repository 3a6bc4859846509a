package app.trackrec;

import app.jobs.SetupFactory;
import app.track5.TrackRecordProfile;
import app.ui6.AnnotatedText;

import com.dradenia.locus.settings.trackRec.PrefTrackRecAutoStart;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;

import trackrecord.TrackRecordProfiles;

import weltatra.android.locus.R;

/**
 * Track recording preferences shared by all profiles: the auto-start profile choice and the
 * control panel side section of the track recording settings. Reading any field also initializes
 * the holder, which the settings screen relies on before it builds profile preferences.
 */
public abstract class TrackRecGlobalPrefs {

    /**
     * Whether the side control panel hides itself (PrefBoolean KEY_S_TRACK_REC_AUTO_HIDE_SIDE_PANEL),
     * built on first use by SetupFactory kind 2.
     */
    public static final Lazy controlPanelSideFlow = LazyKt.lazy(new SetupFactory(2));

    /**
     * Which control panel track recording shows (PrefList KEY_S_TRACK_REC_CONTROL_PANEL, default
     * "0"), built on first use by SetupFactory kind 4.
     */
    public static final Lazy listFlow = LazyKt.lazy(new SetupFactory(4));

    /**
     * How many items the side control panel shows (PrefList KEY_S_TRACK_REC_SIDE_PANEL_ITEMS_COUNT,
     * default "6"), built on first use by SetupFactory kind 5.
     */
    public static final Lazy sidePanelItemsCount = LazyKt.lazy(new SetupFactory(5));

    /**
     * Which profile starts recording automatically (PrefList KEY_S_TRACK_REC_AUTO_START, the
     * global entry after the user parameters). Built on every call, so the choices follow the
     * current profiles: first "disabled" ("-1", the default, cross icon), then one entry per
     * profile, stored by its id and shown with its name and activity icon.
     */
    public static PrefTrackRecAutoStart getGlobalAction() {
        ArrayList<Number> icons = new ArrayList<>();
        ArrayList<AnnotatedText> entries = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        icons.add(R.drawable.ic_cross);
        entries.add(new AnnotatedText(R.string.disabled, new AnnotatedText[0], 0L, 252));
        values.add("-1");
        for (TrackRecordProfile profile : TrackRecordProfiles.loadAllProfiles()) {
            icons.add(profile.getIconRes());
            entries.add(new AnnotatedText(profile.getName()));
            values.add(String.valueOf(profile.getId()));
        }
        return new PrefTrackRecAutoStart(icons, entries, values);
    }
}
