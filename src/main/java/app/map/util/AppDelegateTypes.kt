package app.map.util

/*
 * The roles that the R8-merged AppDelegate takes on besides those whose interfaces stand
 * elsewhere. Their members are the ones AppDelegate overrides; a role that shows no member in
 * AppDelegate is a plain type, like AuthUser.
 */

/** What a dismissal notice hands on: the dialog or task that was dismissed. */
interface Dismissible

/** Told when a [Dismissible] goes away; [shouldHandle] says whether it takes the notice at all. */
interface DismissListener {
    fun shouldHandle(callback: Dismissible): Boolean

    fun onDismissed(callback: Dismissible, fromTask: Boolean)
}

/** A source of the current time, in milliseconds. */
interface FixSoundTimer {
    fun getTime(): Long
}

/** Role of the merged holder in the options sections (no member of its own). */
interface OptionsSectionLambda

/** Role of the merged holder as a statistics filter (no member of its own). */
interface StatsFilter

/** Role of the merged holder as a dialog host (no member of its own). */
interface DialogHost
