/*
 * Event value carrying nullable analytics parameters for a start-screen page change. It equals
 * another such event when those parameters are equal.
 */
package app.event

import app.ui4.AnalyticsParams

class OnStartScreenPageChanged(
    val analyticsParams: AnalyticsParams?
) {

    // <editor-fold desc="BASIC METHODS">

    override fun equals(other: Any?) = when {
        this === other -> {
            true
        }

        other !is OnStartScreenPageChanged -> {
            false
        }

        this.analyticsParams != other.analyticsParams -> {
            false
        }

        else -> {
            true
        }

    }

    override fun hashCode(): Int {
        // A null analyticsParams hashes to 0 through Kotlin's nullable hashCode extension, which
        // matches equals treating two nulls as equal.
        return analyticsParams.hashCode()
    }

    override fun toString(): String {
        return "OnStartScreenPageChanged(analyticsParams=$analyticsParams)"
    }

    // </editor-fold>
}
