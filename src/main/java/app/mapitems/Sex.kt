package app.mapitems

/**
 * Sex of the user of the app (track recording's user parameters: calories and heart rate
 * zones depend on it). Stored by its ordinal, so the order of the constants must stay.
 */
enum class Sex {
    MALE,
    FEMALE;

    companion object {

        /** The constants by their stored index (ordinal). */
        @JvmField
        val byIndex: List<Sex> = entries.toList()
    }
}
