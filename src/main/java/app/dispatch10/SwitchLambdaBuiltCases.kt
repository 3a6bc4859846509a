package app.dispatch10

import android.view.View
import app.actions5.ActionSource
import app.actions7.ActionItem
import app.dispatch3.Disposer
import app.navigation2.NavigationMenuFragment

/**
 * The opcodes of the merged callback class that sites of the program build, with their lines as
 * the first commit wrote them in SwitchLambda.kt:
 * - 5: the DisposableEffect of the library sheet's list (MyLibrarySheetLambda);
 * - 15: a navigation menu row (NavigationMenuFragment).
 * Opcodes 2 (the NTRIP caster list, ComposeLambda), 4 (moving a folder, FolderActionCallback) and
 * 12 (the extras of a recording profile's entry, RecordingMode) are built too, but are not
 * written yet: see [invoke]. SwitchLambda.kt keeps all the opcodes in class
 * SwitchLambdaUnbuiltCases, which stays out of the build: the others are built by no site, and
 * many of the names they use are declared nowhere.
 */
class SwitchLambda(@JvmField val opcode: Int, @JvmField val capture0: Any?, @JvmField val capture1: Any?) : (Any?) -> Any? {
	override fun invoke(argument: Any?): Any? = when (this.opcode) {
		5 -> {
			val state = this.capture0 as androidx.compose.runtime.MutableState<*>
			val listState = this.capture1 as androidx.compose.foundation.lazy.LazyListState
			argument as androidx.compose.runtime.DisposableEffectScope
			Disposer(6, state, listState)
		}
		15 -> {
			val fragment = this.capture0 as NavigationMenuFragment
			val launcher = this.capture1 as ActionItem
			argument as View
			fragment.dismiss()
			launcher.dispatchClick(fragment.activity as app.dialog.BaseDrawerActivity, null, ActionSource.MENU_NAVIGATION, null)
			Unit
		}
		// 2: the list's row content (items.ItemContentLambda) and its actions' type
		// (ntrip.ui.NtripManagerFragment) stand nowhere.
		// 4: the move dialog (app.actions6.MoveItemsFragment) stands nowhere.
		// 12: what the entry's badge (badges.Badges.of(profile)) shows can't be told from the site.
		else -> throw IllegalStateException("case $opcode not written")
	}
}
