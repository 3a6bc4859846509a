package com.dradenia.brouterwrapper.service.model.config

/**
 * This enum provides names of the units present in Lorlevik through `Range` config parameters.
 */
enum class Unit {
    /**
     * Config strings map to these constant names, so renaming one breaks existing configs.
     */
    NO_UNIT,
    SPEED_MS,
    POWER_WATT,
    LENGTH_METRE,
    MASS_KG,
    AREA_SQUARE_METRE,
    ANGLE_RADIAN,
    VOLUME_CUBIC_METRE,
    ACCELERATION_MS_SQUARED,
    DURATION_SECONDS,
    FREQUENCY_HZ,
    ENERGY_JOULE,
    TEMPERATURE_KELVIN,
    FUEL_EFFICIENCY_LITERS_PER_100_KILOMETRES,
    ENERGY_EFFICIENCY_KILOWATT_HOURS_PER_100_KILOMETRES,
}
