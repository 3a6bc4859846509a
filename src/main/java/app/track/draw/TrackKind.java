package app.track.draw;

/**
 * Kind of an airspace shape read from an OpenAir file (its "AC" class). TrackStyle picks line and
 * fill per kind by the ordinal, so reordering the constants changes the styles.
 */
public enum TrackKind {
    /** AC R */
    RESTRICTED,
    /** AC Q */
    DANGER,
    /** AC P */
    PROHIBITED,
    /** AC CTR */
    CONTROL_ZONE,
    /** AC A */
    CLASS_A,
    /** AC G; FIR and FIS sectors are drawn dashed. */
    CLASS_G,
    /** AC B */
    CLASS_B,
    /** AC C */
    CLASS_C,
    /** AC D */
    CLASS_D,
    /** AC F */
    CLASS_F,
    /** AC E; TMZ areas are drawn with a dash-dot pattern. */
    CLASS_E,
    /** AC RMZ */
    RADIO_MANDATORY_ZONE,
    /** AC W */
    WAVE_WINDOW,
    /** AC GP */
    GLIDER_PROHIBITED,
    /** AC TMZ */
    TRANSPONDER_MANDATORY_ZONE
}
