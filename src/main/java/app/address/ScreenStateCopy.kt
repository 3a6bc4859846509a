package app.address

/**
 * Copy of this state with the given values replaced, as the Kotlin data class form of
 * [ScreenState] offers (the Java class has only the static mask form, [ScreenState.copy]).
 */
fun ScreenState.copy(
    level: AddressLevel = this.level,
    searching: Boolean = this.searching,
    version: Long = this.version,
): ScreenState = ScreenState(level, searching, version)
