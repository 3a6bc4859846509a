package app.jobs

/**
 * Merged lambda class: a task handed to ViewUtils.runOnMainThreadDelayed, one case per building
 * site (`DelayedTask(n)`).
 *
 * Case 20 is built by GeoHelper.onSuccess(LocusWorldUser) (run 500 ms after a successful user
 * callback). It captures nothing, and the first commit shows nowhere what it does; no site hands a
 * GeoHelper in as that callback, so it is not written yet.
 */
class DelayedTask(val type: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (type) {
            else -> throw IllegalStateException("case $type not written")
        }
    }
}
