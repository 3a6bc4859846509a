package app.parcel;

/**
 * API levels of the map application's data providers (LocusDataProvider, GeocachingDataProvider).
 * A caller asks an installed edition whether it serves a level with LocusVersion.d(type) before it
 * picks the query of that level (RootMoveActions reads "data/locusInfo" from level 13 on and the
 * older "info" rows below it).
 * <p>
 * No caller names the version code of a level, so {@link #versionCode} is numbered in declaration
 * order: UPDATE_01 is code 1, UPDATE_13 is code 13.
 */
public enum UpdateType {
    UPDATE_01,
    UPDATE_02,
    UPDATE_03,
    UPDATE_04,
    UPDATE_05,
    UPDATE_06,
    UPDATE_07,
    UPDATE_08,
    UPDATE_09,
    UPDATE_10,
    UPDATE_11,
    UPDATE_12,
    UPDATE_13;

    /** Lowest version code of the application that serves this level. */
    public final int versionCode;

    UpdateType() {
        this.versionCode = ordinal() + 1;
    }
}
