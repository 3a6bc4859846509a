/*
 * Lists the add-ons the screen can show; AddonFactory.itemFor switches on the ordinal, so
 * declaration order matters.
 */
package addons;

public enum AddonId {

    ADDON_GEOCACHING4LOCUS,

    ADDON_FIELD_NOTES,

	ADDON_GEOGET_DB_V1,

	ADDON_GEOGET_DB_V2,

	ADDON_GSAK_DB_V2,

    ADDON_AUGMENTED_REALITY,

    ADDON_SOLVER,

	ADDON_WEAR,

    ADDON_GARMIN_WEARSOFT,

    ADDON_GARMIN_IN_FIT,

	TASKER_PLUGIN,

	COORDINATE_JOKER;

}
