package com.dradenia.android.library.dbData.domain.model.filter

import weltatra.android.locus.R
import app.context.ResourceUtils

/**
 * Interface for classes that are able of examining points.
 */
interface FilterCore {

    /**
     * Returns true if any filter is active in any value.
     * @return true if any filter is activated in any value
     */
    fun isActive(): Boolean

    /**
     * Check if specified parameters are valid (correct) or not.
     * @param settings required state of the parameter
     * @param value value of given parameter
     * @return valid or not
     */
    fun isParamValid(settings: Int, value: Boolean): Boolean {
        // parameter must not be set
        if (settings == PARAM_STATE_NO && value) {
            // Any settings value other than PARAM_STATE_NO or PARAM_STATE_YES, including
            // PARAM_STATE_IGNORE, falls through to true.
            return false
        }

        // parameter must be set
        if (settings == PARAM_STATE_YES && !value) {
            return false
        }

        // looks like valid
        return true
    }

    /**
     * The state constants are ordered 0, 1, 2 from "must not be set" to "must be set", and
     * isParamValid compares against them directly.
     */
    companion object {

        /**
         * Value describing usage of parameter - must be "unmarked" and not must be "mark".
         */
        const val PARAM_STATE_NO = 0

        /**
         * Value describing usage of parameter - no matter if its "marked" or not.
         */
        const val PARAM_STATE_IGNORE = 1

        /**
         * Value describing usage of parameter - must be "mark" and not must be "unmarked".
         */
        const val PARAM_STATE_YES = 2

        /**
         * Flag defining if device currently support regex operations.
         */
        val supportNameByRegex by lazy {
            // Evaluated once by lazy on first access and then kept, so later reads never touch the
            // resources again.
            ResourceUtils.getBooleanRes(R.bool.point_filter_support_regex, true)
        }
    }
}
