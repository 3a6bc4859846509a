package app.filemanager2

// Actions 1, 7, 16, 18, 22, 24, 25, 26 and the last branch of ActionClickListener from other
// versions of the code: no site in the program builds them (its sites use 0, 5, 6, 9, 10, 11, 12,
// 15, 17, 20, 27 and 28), and the types and members they use (PanelHolder, SelectSegmentsMapActivity's
// composite, PageSettings / SettingsCallback, DialogTask, ShareDialogFragment's tagSet, ClearHolder,
// IndicatorHolder, PasswordHolder, LiveTrackingDetailsFragment's model, TokenRequest,
// ExecuteAfterLoginCallback) exist nowhere in this code; kept out of the build with their lines
// unchanged.

import app.livetracking.detail.LiveTrackingDetailsFragment
import app.login.ExecuteAfterLoginCallback
import app.panel.PanelHolder
import app.requests.TokenRequest
import app.tasks.DialogTask
import app.textfield.ClearHolder
import app.dispatch18.IndicatorHolder
import app.textfield.PasswordHolder
import app.ui.actions.PageSettings
import app.ui.actions.SettingsCallback

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import app.context.AppContextHolder
import app.livetrack2.LiveTrackApi
import app.services.ShareDialogFragment
import app.store.items.AbstractPurchaseItem
import app.settings.AppSettings
import app.ui.helpers.showTagsDialog
import app.ui4.ViewUtils
import com.dradenia.locus.feature.lorlevik.view.SelectSegmentsMapActivity
import elevation.ElevationFile
import kotlinx.coroutines.launch

internal class ActionClickListenerUnresolved(val target: Any, val action: Int) {
    fun onClick(v: View) {
        when (action) {
            1 -> {
                val holder = target as PanelHolder
                // The input is cleared before the container is hidden, so the panel reappears
                // empty.
                holder.input.setText("")
                (holder.container as ViewGroup).setVisibility(android.view.View.GONE)
            }

            7 -> {
                val activity = target as SelectSegmentsMapActivity
                val viewModel = activity.viewModel
                // composite() runs in viewModelScope, so it is cancelled when the view model is
                // cleared instead of being tied to this view.
                viewModel.viewModelScope.launch {
                    viewModel.composite()
                }
            }

            16 -> {
                val fragment = target as PageSettings
                // This is gated on the geocaching_gc_vote item, and SettingsCallback(fragment, 0)
                // is what it runs.
                AbstractPurchaseItem.runIfAvailable(
                    AppSettings.instance, "geocaching_gc_vote", SettingsCallback(fragment, 0)
                )
            }

            18 -> {
                val file = target as ElevationFile
                // This uses the current activity rather than the clicked view's context, and
                // throws if no activity is current.
                val context = AppContextHolder.currentActivity!!
                ViewUtils.runAsyncWithDialog(context, DialogTask(file, 17))
            }

            22 -> {
                val fragment = target as ShareDialogFragment
                val context = fragment.requireContext()
                val model = fragment.viewModel
                showTagsDialog(
                    context,
                    model.providers,
                    model.tagSet.items
                )
            }

            24 -> {
                val holder = target as ClearHolder
                val editText = holder.editText
                if (editText != null) {
                    val text = editText.getText()
                    // Focus moves to the field only if the clear button itself had focus, so
                    // clearing never pulls focus away from another view.
                    if (v.hasFocus()) {
                        editText.requestFocus()
                    }
                    if (text != null) {
                        text.clear()
                    }
                    // refresh runs only when an editText exists. Without one the click does
                    // nothing.
                    holder.refresh()
                }
            }

            25 -> {
                (target as IndicatorHolder).refresh()
            }

            26 -> {
                val holder = target as PasswordHolder
                val editText = holder.passwordView
                if (editText != null) {
                    // Swapping the transformation method can move the cursor, so the selection end
                    // is saved first and restored after. getSelectionEnd gives -1 when there is no
                    // selection, and that value is not restored.
                    val selection = editText.getSelectionEnd()
                    val isPasswordHidden =
                        editText.getTransformationMethod() is PasswordTransformationMethod
                    if (isPasswordHidden) {
                        editText.setTransformationMethod(null)
                    } else {
                        editText.setTransformationMethod(
                            PasswordTransformationMethod.getInstance()
                        )
                    }
                    if (selection >= 0) {
                        editText.setSelection(selection)
                    }
                    holder.refresh()
                }
            }

            else -> {
                // Every action number not listed above lands here, so target must then be a
                // LiveTrackingDetailsFragment.
                val locations = (target as LiveTrackingDetailsFragment).model.locations
                LiveTrackApi.requestToken(
                    TokenRequest(ExecuteAfterLoginCallback(locations, 7), false),
                    3
                )
            }
        }
    }
}
