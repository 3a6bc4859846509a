/*
 * Answers the "enabled" query with a branch picked by `kind`, casting the dialog fragment to the
 * type that branch needs. Kind 1 turns line-style mode 2 back to mode 1 and reports true. Kind 2
 * steps the web view back and always reports true.
 */
package app.actions

import app.dialog.BaseDialogFragment2
import app.dialog2.WebViewFragment
import app.draw.LineStyleEditDialog
import app.livetracking.rooms.RoomsManagerFragment
import app.ui4.EnabledProvider

class ConditionCheck(
        val target: BaseDialogFragment2,
        val kind: Int
) : EnabledProvider {

	override fun isEnabled(): Boolean {
		when (kind) {
			0 -> return (target as LocalMapDetailFragment).handleAction()

			1 -> {
				val dialog = target as LineStyleEditDialog
				return if (dialog.viewModel.mode.value == 2) {
					dialog.viewModel.setMode(1)
					true
				} else {
					false
				}
			}

			2 -> {
				(target as WebViewFragment).goBack2()
				return true
			}

			else -> {
				val fragment = target as RoomsManagerFragment
				// True when a pending load was cancelled. Otherwise the view model's back handling
				// decides.
				return if (!fragment.mLoadingSwitcher.cancelPending()) fragment.viewModel.handleBack() else true
			}
		}
	}
}
