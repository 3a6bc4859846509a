package common

/**
 * A metadata value together with whether the user provided it or it is a default.
 */
class TrackedValue private constructor(val value: Any?, val isUserProvided: Boolean) {

    companion object {
        @JvmStatic
        fun withUser(value: Any?): TrackedValue = TrackedValue(value, true)

        @JvmStatic
        fun withDefault(value: Any?): TrackedValue = TrackedValue(value, false)
    }
}
