package app.descriptors

import android.content.Context

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import app.library.SearchState
import app.browse.CustomFolderFilter
import app.browse.SearchModifier
import app.dispatch.DispatchingInvoker
import app.util.AppHelpers
import app.message.action
import app.message.payload
import app.message.Message2
import app.profile.ProfileActions
import app.profile.UserProfileFragment
import app.auth4.LocusWorldUser
import java.io.ByteArrayInputStream

/**
 * Runs one of several deferred actions, chosen by [kind], on the three captured values.
 *
 * The built form of the first commit's class (SwitchFunction.kt keeps every case in class
 * SwitchFunctionUnbuiltCases, out of the build): case 4 (the NTRIP mount-point dialog) is not
 * written, because its fragment stands nowhere; the other cases are the first commit's lines.
 */
class SwitchFunction(
    val kind: Int,
    val first: Any,
    val second: Any,
    val third: Any?
) : () -> Any? {
    /**
     * Each branch casts first, second and third to the types its kind expects, so values of other
     * types throw ClassCastException. Every kind other than 0 to 5 takes the last branch.
     */
    override fun invoke(): Any? =
        when (kind) {
            3 -> {
                (first as ProfileActions).onUserSelected.invoke(second as UserProfileFragment, third as LocusWorldUser)
                Unit
            }
            // 4: the NTRIP mount-point dialog. Its fragment (ntrip.ui.MountPointSelectionFragment)
            // stands nowhere, and no site builds this case.
            4 -> throw IllegalStateException("case 4 not written")
            5 -> {
                val settings = first as SearchState
                val modifier = second as SearchModifier
                val activity = third as MyLibraryActivity

                // Selecting the active modifier again falls back to the custom folder filter.
                if (settings.modifier == modifier) {
                    activity.viewModel.applySearchState(SearchState.copy(settings, false, null, CustomFolderFilter.CUSTOM, false, false, false, null, 247))
                } else {
                    activity.viewModel.applySearchState(SearchState.copy(settings, false, null, modifier, false, false, false, null, 247))
                }
                Unit
            }
            else -> {
                val whenAuthorized = first as Message2
                val context = second as Context
                val intent = AppHelpers.createActionIntent(context, whenAuthorized.action, whenAuthorized.payload)
                // When no intent can be built, no activity starts and the callback is not invoked.
                if (intent != null) {
                    // The callback may be null, and it runs only after startActivity returns.
                    val callback = third as Function0<*>?
                    context.startActivity(intent)
                    callback?.invoke()
                }
                Unit
            }
        }
}
