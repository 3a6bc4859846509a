/*
 * Static tables of routing profiles: category keys, an ordered list of profile ids, and a map from
 * profile id to its ProfileIdentifiers. Every categoryId used in the map is one of the five listed
 * categories.
 */
package lorlevik.config;

import kotlin.Pair;

import app.locus.core.AppHelpers;
import kotlin.collections.MapsKt;

import java.util.List;
import java.util.Map;

public abstract class ProfileRegistry {
    public static final List categories = AppHelpers.listOf(new String[]{"category_walking", "category_cycling", "category_motor_vehicle", "category_winter", "category_draw_manually"});
    /**
     * This list holds ten ids while the map below has eleven keys; LoGravel is the one key not
     * listed here.
     */
    public static final List profileIds = AppHelpers.listOf(new String[]{"LoWalking", "LoHiking", "LoTouring", "LoMTB", "LoGravel2", "LoRoadCycling", "LoCarVarioFast", "LoCarVarioEco", "LoSkiingNordic", "LoManually"});
    /**
     * Keys are unique, but several entries share a numeric id and readable name. LoTouring,
     * LoGravel2 and LoRoadCycling all use 20 and cyclingBasic and differ only by routeType (13, 5
     * and 9) and icon. LoGravel and LoGravel2 hold equal identifiers. LoManually alone uses id 0
     * and routeType 100.
     */
    public static final Map profiles = MapsKt.mapOf(new Pair[]{
        new Pair("LoWalking", new ProfileIdentifiers(19, "walking", 3, "category_walking", "ic_type_walking.svg")),
        new Pair("LoHiking", new ProfileIdentifiers(15, "hiking", 10, "category_walking", "ic_type_tourist.svg")),
        new Pair("LoTouring", new ProfileIdentifiers(20, "cyclingBasic", 13, "category_cycling", "ic_type_cycle.svg")),
        new Pair("LoMTB", new ProfileIdentifiers(22, "cyclingMountain", 8, "category_cycling", "ic_type_mountain_bike.svg")),
        new Pair("LoGravel", new ProfileIdentifiers(20, "cyclingBasic", 5, "category_cycling", "ic_type_gravel_bike.svg")),
        new Pair("LoGravel2", new ProfileIdentifiers(20, "cyclingBasic", 5, "category_cycling", "ic_type_gravel_bike.svg")),
        new Pair("LoRoadCycling", new ProfileIdentifiers(20, "cyclingBasic", 9, "category_cycling", "ic_type_road_bike.svg")),
        new Pair("LoSkiingNordic", new ProfileIdentifiers(1, "crossCountrySkiing", 12, "category_winter", "ic_type_cross_country_skiing.svg")),
        new Pair("LoCarVarioEco", new ProfileIdentifiers(12, "transportCar", 1, "category_motor_vehicle", "ic_type_car_short.svg")),
        new Pair("LoCarVarioFast", new ProfileIdentifiers(12, "transportCar", 0, "category_motor_vehicle", "ic_type_car_fast.svg")),
        new Pair("LoManually", new ProfileIdentifiers(0, "noActivity", 100, "category_draw_manually", "ic_path_add_new.svg"))
    });
}
