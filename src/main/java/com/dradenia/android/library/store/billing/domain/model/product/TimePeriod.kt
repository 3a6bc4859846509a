package com.dradenia.android.library.store.billing.domain.model.product

import java.security.InvalidParameterException

/**
 * Simple enum with basic "time periods", which are often used in
 * various stores
 */
enum class TimePeriod(
    private val storeCode: Int,
    private val isoKey: String = ""
) {

    /**
     * Special value which marks item as free, without
     * any time limitation
     */
    NO_TIME(-99),

    /**
     * Default is "not defined" which means that we don't know what
     * time period should be used
     */
    NOT_DEFINED(-1),

    /**
     * Special value which marks item with unlimited
     * usage
     */
    UNLIMITED(0),

    /**
     * Period of 24 hours
     */
    DAY_1(1),

    /**
     * Period of 7 days
     */
    WEEK_1(2, "P1W"),

    /**
     * Period of 14 days
     */
    WEEK_2(3, "P2W"),

    /**
     * Period of 1 month
     */
    MONTH_1(4, "P1M"),

    /**
     * Period of 3 months
     */
    MONTH_3(5, "P3M"),

    /**
     * Period of 6 months
     */
    MONTH_6(6, "P6M"),

    /**
     * Period of 12 months
     */
    MONTH_12(7, "P1Y"),

    /**
     * For period of 2 years
     */
    MONTH_24(8, "P2Y"),

    /**
     * Time period of 3 years
     */
    MONTH_36(9, "P3Y"),

    /**
     * Time period of 5 years
     */
    MONTH_60(10, "P5Y");

    /**
     * fromGpKey throws on an unknown key, while fromStoreCode falls back to NOT_DEFINED.
     */
    companion object {

        /**
         * Get [TimePeriod] for given ISO period, which is used
         * by Google play store
         *
         * @param gpKey source "gp" ISO definition
         * @return relevant occurrence of [TimePeriod]
         * @throws InvalidParameterException if given gp ID is *not* in db
         */
        @Throws(InvalidParameterException::class)
        fun fromGpKey(gpKey: String): TimePeriod {
            // handle blank gp key
            if (gpKey.isBlank()) {
                // A blank key means no period and returns NOT_DEFINED instead of throwing.
                return NOT_DEFINED
            }

            // handle different values
            if (gpKey == "P52W1D") {
                // special case for occurrence "P52W1D", which is equal to "52 weeks and 1 days", but
                // basic parser doesn't even handle small numbers in weeks field, so use "P1Y" as erroneous
                // case for this value
                return MONTH_12
            }

            // try to get instance from predefined keys
            var instance: TimePeriod? = null
            // return@forEach only skips to the next entry and does not stop the loop. ISO keys are
            // unique, so at most one entry matches.
            TimePeriod.values().forEach {
                // Entries without an ISO key, such as NO_TIME, NOT_DEFINED, UNLIMITED and DAY_1,
                // can never be produced from a gp key.
                if (it.isoKey.isNotBlank() && it.isoKey == gpKey) {
                    instance = it
                    return@forEach
                }
            }
            // Any other non-blank key, for example "P2M", is rejected.
            if (instance == null) {
                throw InvalidParameterException("No 'period' for key '$gpKey' exists")
            }

            // The null check above guarantees the value is set here.
            return instance!!
        }

        /**
         * Get [TimePeriod] instance from given store [code].
         *
         * If given [code] doesn't exists in any instance, [NOT_DEFINED] is returned
         *
         * @return relevant instance
         */
        fun fromStoreCode(code: Int): TimePeriod {
            // Store codes are unique, so the first match is the only match.
            TimePeriod.values().forEach {
                if (it.storeCode == code) {
                    return it
                }
            }
            // An unknown code falls back to NOT_DEFINED instead of throwing.
            return NOT_DEFINED
        }
    }
}
