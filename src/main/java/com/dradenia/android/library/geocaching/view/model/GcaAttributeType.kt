/*
 * Lists the Geocaching attributes this library can show, each tied to a numeric id, a string
 * resource for its label and a drawable for its icon. Two flags with default value true say
 * whether an attribute may be set to Yes and whether it may be set to No. No entry sets
 * hasYesOption to false, so every attribute allows Yes. Entries that pass hasNoOption = false
 * allow only Yes. The ids skip 16 and 68, so the declaration order (ordinal) does not equal the
 * id. Code that maps a number to an entry must compare against id, not use values() by position.
 */
package com.dradenia.android.library.geocaching.view.model

import com.dradenia.android.library.geocaching.R

/**
 * Type of Geocaching attribute.
 *
 * @param id
 * ID used to identify a particular attribute.
 * @param label
 * Pointer to a particular label, resolved via resources.
 * @param icon
 * Pointer to a particular icon, resolved via resources.
 * @param hasYesOption
 * 'true' in case attribute has 'Yes' option.
 * @param hasNoOption
 * 'true' in case attribute has 'No' option.
 */
enum class GcaAttributeType(
        val id: Int,
        val label: Int,
        val icon: Int,
        val hasYesOption: Boolean = true,
        val hasNoOption: Boolean = true) {

    /**
     * DOGS keeps both defaults, so it allows Yes and No. Ids start at 1, so ordinal equals id
     * minus one, but only up to AVAILABLE_DURING_WINTER. Each icon is named gc_attribute_ followed
     * by the id padded to two digits. A new entry needs a drawable that follows this pattern.
     */
    DOGS(1, R.string.geocaching_attr_dogs, R.drawable.gc_attribute_01),
    /**
     * The named argument hasNoOption = false skips hasYesOption, which stays true. The result is a
     * Yes-only attribute. The same pattern marks every other Yes-only entry below.
     */
    ACCESS_OR_PARKING_FEE(2, R.string.geocaching_attr_access_or_parking_fee, R.drawable.gc_attribute_02, hasNoOption = false),
    CLIMBING_GEAR(3, R.string.geocaching_attr_climbing_gear, R.drawable.gc_attribute_03, hasNoOption = false),
    BOAT(4, R.string.geocaching_attr_boat, R.drawable.gc_attribute_04, hasNoOption = false),
    SCUBA_GEAR(5, R.string.geocaching_attr_scuba_gear, R.drawable.gc_attribute_05, hasNoOption = false),
    RECOMMENDED_FOR_KIDS(6, R.string.geocaching_attr_recommended_for_kids, R.drawable.gc_attribute_06),
    TAKES_LESS_THEN_AN_HOUR(7, R.string.geocaching_attr_takes_less_then_an_hour, R.drawable.gc_attribute_07),
    SCENIC_VIEW(8, R.string.geocaching_attr_scenic_view, R.drawable.gc_attribute_08),
    SIGNIFICANT_HIKE(9, R.string.geocaching_attr_significant_hike, R.drawable.gc_attribute_09),
    DIFFICULT_CLIMBING(10, R.string.geocaching_attr_difficult_climbing, R.drawable.gc_attribute_10),
    MAY_REQUIRE_WADING(11, R.string.geocaching_attr_may_require_wading, R.drawable.gc_attribute_11, hasNoOption = false),
    MAY_REQUIRE_SWIMMING(12, R.string.geocaching_attr_may_require_swimming, R.drawable.gc_attribute_12, hasNoOption = false),
    AVAILABLE_AT_ALL_TIME(13, R.string.geocaching_attr_available_at_all_time, R.drawable.gc_attribute_13),
    RECOMMENDED_AT_NIGHT(14, R.string.geocaching_attr_recommended_at_night, R.drawable.gc_attribute_14),
    AVAILABLE_DURING_WINTER(15, R.string.geocaching_attr_available_during_winter, R.drawable.gc_attribute_15),
    /**
     * Id 16 has no entry. From POISON_PLANTS on, the ordinal is id minus two: ordinal 15 holds id
     * 17. Lookups that assume contiguous ids would return the wrong attribute here.
     */
    POISON_PLANTS(17, R.string.geocaching_attr_poison_plants, R.drawable.gc_attribute_17),
    /**
     * The label points to the geocaching_attr_snakes string resource. Its displayed text therefore
     * comes from that key, not from a key named after the constant.
     */
    DANGEROUS_ANIMALS(18, R.string.geocaching_attr_snakes, R.drawable.gc_attribute_18, hasNoOption = false),
    TICKS(19, R.string.geocaching_attr_ticks, R.drawable.gc_attribute_19, hasNoOption = false),
    ABANDONED_MINES(20, R.string.geocaching_attr_abondoned_mines, R.drawable.gc_attribute_20, hasNoOption = false),
    CLIFF_FAILING_ROCKS(21, R.string.geocaching_attr_cliff_falling_rocks, R.drawable.gc_attribute_21, hasNoOption = false),
    HUNTING(22, R.string.geocaching_attr_hunting, R.drawable.gc_attribute_22, hasNoOption = false),
    DANGEROUS_AREA(23, R.string.geocaching_attr_dangerous_area, R.drawable.gc_attribute_23, hasNoOption = false),
    /**
     * WHEEL_CHAIR_ACCESSIBLE keeps both options. Its label and icon follow the usual id-based
     * naming, here 24.
     */
    WHEEL_CHAIR_ACCESSIBLE(24, R.string.geocaching_attr_wheel_chair_accessible, R.drawable.gc_attribute_24),
    PARKING_AVAILABLE(25, R.string.geocaching_attr_parking_available, R.drawable.gc_attribute_25),
    PUBLIC_TRANSPORTATION(26, R.string.geocaching_attr_public_transportation, R.drawable.gc_attribute_26, hasNoOption = false),
    DRINKING_WATER_NEARBY(27, R.string.geocaching_attr_drinking_water_nearby, R.drawable.gc_attribute_27),
    /**
     * The label key adds "public" before restrooms. The constant name and the resource key are not
     * a one-to-one match.
     */
    RESTROOMS_NEARBY(28, R.string.geocaching_attr_public_restrooms_nearby, R.drawable.gc_attribute_28),
    TELEPHONE_NEARBY(29, R.string.geocaching_attr_telephone_nearby, R.drawable.gc_attribute_29),
    PICNIC_TABLES_NEARBY(30, R.string.geocaching_attr_picnic_tables_nearby, R.drawable.gc_attribute_30),
    CAMPING_AVAILABLE(31, R.string.geocaching_attr_camping_available, R.drawable.gc_attribute_31),
    BICYCLES(32, R.string.geocaching_attr_bicycles, R.drawable.gc_attribute_32),
    MOTORCYCLES(33, R.string.geocaching_attr_motorcycles, R.drawable.gc_attribute_33),
    QUADS(34, R.string.geocaching_attr_quads, R.drawable.gc_attribute_34),
    OFF_ROAD_VEHICLES(35, R.string.geocaching_attr_off_road_vehicles, R.drawable.gc_attribute_35),
    SNOWMOBILES(36, R.string.geocaching_attr_snowmobiles, R.drawable.gc_attribute_36),
    HORSES(37, R.string.geocaching_attr_horses, R.drawable.gc_attribute_37),
    CAMPFIRES(38, R.string.geocaching_attr_campfires, R.drawable.gc_attribute_38),
    THORNS(39, R.string.geocaching_attr_thorns, R.drawable.gc_attribute_39, hasNoOption = false),
    STEALTH_REQUIRED(40, R.string.geocaching_attr_stealth_required, R.drawable.gc_attribute_40),
    STROLLER_ACCESSIBLE(41, R.string.geocaching_attr_stroller_accessible, R.drawable.gc_attribute_41),
    NEEDS_MAINTENANCE(42, R.string.geocaching_attr_needs_maintance, R.drawable.gc_attribute_42, hasNoOption = false),
    WATCH_FOR_LIVESTOCK(43, R.string.geocaching_attr_watch_for_livestock, R.drawable.gc_attribute_43, hasNoOption = false),
    FLASHLIGHT_REQUIRED(44, R.string.geocaching_attr_flashlight_required, R.drawable.gc_attribute_44, hasNoOption = false),
    LOST_AND_FOUND_TOUR(45, R.string.geocaching_attr_lost_and_found_tour, R.drawable.gc_attribute_45),
    TRUCK_DRIVER(46, R.string.geocaching_attr_truck_driver, R.drawable.gc_attribute_46),
    FIELD_PUZZLE(47, R.string.geocaching_attr_field_puzzle, R.drawable.gc_attribute_47),
    UV_LIGHT_REQUIRED(48, R.string.geocaching_attr_uv_light_required, R.drawable.gc_attribute_48, hasNoOption = false),
    SNOWSHOES(49, R.string.geocaching_attr_snowshoes, R.drawable.gc_attribute_49, hasNoOption = false),
    CROSS_COUNTRY_SKIS(50, R.string.geocaching_attr_cross_country_skis, R.drawable.gc_attribute_50, hasNoOption = false),
    SPECIAL_TOOL_REQUIRED(51, R.string.geocaching_attr_special_tool_required, R.drawable.gc_attribute_51, hasNoOption = false),
    /**
     * NIGHT_CACHE keeps both options. FLASHLIGHT_REQUIRED and UV_LIGHT_REQUIRED, declared above
     * it, are Yes-only.
     */
    NIGHT_CACHE(52, R.string.geocaching_attr_night_cache, R.drawable.gc_attribute_52),
    PARK_AND_GRAB(53, R.string.geocaching_attr_park_and_grab, R.drawable.gc_attribute_53),
    ABANDONED_STRUCTURE(54, R.string.geocaching_attr_abandoned_structure, R.drawable.gc_attribute_54),
    SHORT_HIKE(55, R.string.geocaching_attr_short_hike, R.drawable.gc_attribute_55),
    MEDIUM_HIKE(56, R.string.geocaching_attr_medium_hike, R.drawable.gc_attribute_56),
    LONG_HIKE(57, R.string.geocaching_attr_long_hike, R.drawable.gc_attribute_57),
    FUEL_NEARBY(58, R.string.geocaching_attr_fuel_nearby, R.drawable.gc_attribute_58),
    FOOD_NEARBY(59, R.string.geocaching_attr_food_nearby, R.drawable.gc_attribute_59),
    /**
     * WIRELESS_BEACON is Yes-only, so a No state must not be offered for id 60.
     */
    WIRELESS_BEACON(60, R.string.geocaching_attr_wireless_beacon, R.drawable.gc_attribute_60, hasNoOption = false),
    PARTNERSHIP_CACHE(61, R.string.geocaching_attr_partnership_cache, R.drawable.gc_attribute_61),
    SEASONAL_ACCESS(62, R.string.geocaching_attr_seasonal_access, R.drawable.gc_attribute_62),
    TOURIST_FRIENDLY(63, R.string.geocaching_attr_tourist_friendly, R.drawable.gc_attribute_63),
    TREE_CLIMBING(64, R.string.geocaching_attr_tree_climbing, R.drawable.gc_attribute_64),
    FRONT_YARD(65, R.string.geocaching_attr_front_yard, R.drawable.gc_attribute_65),
    TEAMWORK_REQUIRED(66, R.string.geocaching_attr_teamwork_required, R.drawable.gc_attribute_66),
    GEOTOUR(67, R.string.geocaching_attr_geotour, R.drawable.gc_attribute_67),
    /**
     * Id 68 has no entry, so the ordinal offset grows to three: BONUS_CACHE with id 69 sits at
     * ordinal 66. This entry and the three after it are all Yes-only.
     */
    BONUS_CACHE(69, R.string.geocaching_attr_bonus_cache, R.drawable.gc_attribute_69, hasNoOption = false),
    POWER_TRAIL(70, R.string.geocaching_attr_power_trail, R.drawable.gc_attribute_70, hasNoOption = false),
    CHALLENGE_CACHE(71, R.string.geocaching_attr_challenge_cache, R.drawable.gc_attribute_71, hasNoOption = false),
    /**
     * GC_SOLUTION_CHECKER is the last entry and has the highest id, 72. Its label key is
     * geocaching_attr_native_solution_checker. The semicolon closes the entry list. values() has
     * 70 entries: ids 1 to 72 without 16 and 68.
     */
    GC_SOLUTION_CHECKER(72, R.string.geocaching_attr_native_solution_checker, R.drawable.gc_attribute_72, hasNoOption = false);

}
