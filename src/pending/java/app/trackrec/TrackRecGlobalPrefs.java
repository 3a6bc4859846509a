package app.trackrec;

import app.jobs.SetupFactory;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Track recording preferences shared by all profiles: the control panel side section of the
 * track recording settings. Reading any field also initializes the holder, which the settings
 * screen relies on before it builds profile preferences.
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
}
