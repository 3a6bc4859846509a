/*
 * Turns a FileItem resource state into changes on GcToolsActivity, with index choosing one of
 * three behaviours. Every branch sends errors to loadingSwitcher.showResult and loading to
 * showLoadingDefault(false); they differ in idle and success handling. Branch 0 also handles error
 * code 10601 by leaving the screen, and on success shows the ErrorInfo and posts an
 * ActivityRunnable after a delay; branch 1 runs a function carried in the success item; any other
 * index opens GcTrackableInfoFragment. Each branch returns Unit, and data that is not a FileItem
 * throws ClassCastException.
 */
package app.geocaching.actions

import analytics.ActivityRunnable
import app.error.ErrorInfo
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import com.dradenia.locus.basic.geocaching.toolsScreen.GcToolsActivity

class GcToolsResultHandler(
    val activity: GcToolsActivity,
    val index: Int,
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(data: Any?): Any? = when (index) {
        0 -> {
            val result = data as FileItem
            when (result) {
                is ResourceError -> {
                    val error = result.info
                    when (error.code) {
                        10601 -> {
                            // With startMode 0 the user falls back to the menu fragment; any other
                            // mode finishes the activity.
                            if (activity.model.startMode == 0) {
                                activity.showFragment(GcToolsMenuFragment(), false)
                            } else {
                                activity.finish()
                            }
                        }
                        else -> {
                            activity.loadingSwitcher.showResult(error)
                        }
                    }
                }
                is ResourceLoading -> activity.loadingSwitcher.showLoadingDefault(false)
                is IdleState -> activity.loadingSwitcher.postLoadingVisibility(false)
                is ResourceSuccess -> {
                    val info = result.item as ErrorInfo
                    activity.loadingSwitcher.showResult(info)
                    // handle success result
                    activity.mainHandler.postDelayed(ActivityRunnable(activity, 10), 4000)
                }
            }
            Unit
        }

        1 -> {
            val result = data as FileItem
            when (result) {
                is ResourceError -> {
                    val error = result.info
                    activity.loadingSwitcher.showResult(error)
                }
                is ResourceLoading -> activity.loadingSwitcher.showLoadingDefault(false)
                is IdleState -> activity.loadingSwitcher.postLoadingVisibility(false)
                is ResourceSuccess -> {
                    // The cast checks only that the item is a Function1; a function expecting
                    // another parameter type fails with ClassCastException when invoked.
                    val action = result.item as (GcToolsActivity) -> Unit
                    action.invoke(activity)
                }
            }
            Unit
        }

        else -> {
            val result = data as FileItem
            when (result) {
                is ResourceError -> {
                    val error = result.info
                    activity.loadingSwitcher.showResult(error)
                }
                is ResourceLoading -> activity.loadingSwitcher.showLoadingDefault(false)
                is IdleState -> {}
                is ResourceSuccess -> {
                    // handle success return
                    activity.showFragment(GcTrackableInfoFragment(), true)
                }
            }
            Unit
        }
    }
}
