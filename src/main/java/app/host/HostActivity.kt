package app.host

/**
 * The activity that hosts a screen's content: the AndroidX activity that its error actions are
 * handed (the same class that other files name HostActivity).
 */
typealias HostActivity = androidx.fragment.app.FragmentActivity
