package chooser

/**
 * Pages of the live tracking chooser screen. The index is the page's child position in the
 * screen's view flipper and the value saved across recreation ("EXTRA_I_LAST_PAGE").
 */
enum class LiveTrackingPage(val index: Int) {

    /** List of the live tracking profiles. */
    PAGE_LT_PROFILES(0),

    /** Detail of the selected profile. */
    PAGE_LT_PROFILE_DETAILS(1)
}
