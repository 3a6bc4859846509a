package base

/**
 * The activity that hosts the app's fragments (what requireActivity() gives); the AndroidX
 * FragmentActivity, whose saved-state registry tells a fresh start from a re-creation (see
 * app.address.launchState).
 */
typealias CustomActivity = androidx.fragment.app.FragmentActivity
