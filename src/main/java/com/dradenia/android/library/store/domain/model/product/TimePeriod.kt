package com.dradenia.android.library.store.domain.model.product

import java.security.InvalidParameterException

/**
 * Predefined time periods.
 *
 * @property storeCode    representative code for given period
 * @property isoKey       optional ISO key we can associate to this [TimePeriod]
 */
enum class TimePeriod(
    private val storeCode: Int,
    private val isoKey: String = ""
) {

    /** special value to identify missing time */
    NO_TIME(-99),

    /** undefined period, used for blank keys and unknown store codes */
    NOT_DEFINED(-1),

    /** unlimited period */
    UNLIMITED(0),

    DAY_1(1),

    WEEK_1(2, "P1W"),

    WEEK_2(3, "P2W"),

    MONTH_1(4, "P1M"),

    MONTH_3(5, "P3M"),

    MONTH_6(6, "P6M"),

    MONTH_12(7, "P1Y"),

    MONTH_24(8, "P2Y"),

    MONTH_36(9, "P3Y"),

    MONTH_60(10, "P5Y");
    companion object {

        /**
         * Get [TimePeriod] from given Google Play key.
         */
        fun fromGpKey(gpKey: String): TimePeriod {
            // check empty value
            if (gpKey.isBlank()) {
                return NOT_DEFINED
            }

            // 'P52W1D' is treated as one year
            if (gpKey == "P52W1D") {
                // 'P52W1D' is 52 weeks plus one day, 365 days, so it maps to the same period as
                // 'P1Y'.
                return MONTH_12
            }

            // try to get period
            return TimePeriod.entries.firstOrNull {
                // Entries with a blank isoKey are never matched, so a Google Play key never
                // resolves to them. An unknown non-blank key throws.
                !it.isoKey.isBlank() && it.isoKey == gpKey
            } // if null
                ?: throw InvalidParameterException("No 'period' for key '$gpKey' exists")
        }

        /**
         * Get [TimePeriod] from given store code.
         */
        fun fromStoreCode(code: Int): TimePeriod {
            for (s in TimePeriod.entries) {
                if (s.storeCode == code) {
                    return s
                }
            }
            // Unknown store codes fall back to NOT_DEFINED instead of throwing, unlike fromGpKey.
            return NOT_DEFINED
        }
    }
}
