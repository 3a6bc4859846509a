@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.calendar

// The variants of ComposeBlockLambda that sites of the program build, with their lines as the first
// commit wrote them in ComposeBlockLambda.kt: 3, 4 and 5 (FolderListContent3's, FolderListContent's and
// FolderListContent2's OK buttons of My Library's folder, point and track pickers). Variant 18 (MessageLambda's notification icon
// tint) needs the message type (messagedata.Message, routes.RouteMetadata) and helpers that stand
// nowhere and is not written. ComposeBlockLambda.kt keeps all variants in class
// ComposeBlockLambdaUnbuiltCases, which stays out of the build.

import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import app.library.FolderSelectResult
import app.library.TrackResultAction
import ntrip.ui.ActionRunner
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composer
import runtime.NodeSetters
import runtime.shouldExecute

/**
 * Several composable blocks merged into one class; [variant] selects the block that [invoke] runs.
 */
class ComposeBlockLambda(
    @JvmField val variant: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
) : (Any?, Any?) -> Any? {

    /**
     * Takes secondary before primary, the reverse of the primary constructor's order.
     */
    constructor(secondary: Any?, primary: Any?, swapped: Boolean, variant: Int) : this(variant, primary, secondary)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        // Looked up once per call, before the variant is known, and shared by the branches that
        // emit a layout node.
        val setModifier = NodeSetters.SetModifier
        val setKeyHash = NodeSetters.SetCompositeKeyHash
        val setLocals = NodeSetters.SetResolvedCompositionLocals
        val setMeasurePolicy = NodeSetters.SetMeasurePolicy
        val layoutNodeFactory = NodeSetters.Constructor
        val modifierRoot = Modifier
        val empty = Composer.Empty
        // Variants 0 to 17 are listed; any other value, negative ones included, takes the last
        // branch. Composable variants return Unit, 6 returns a Boolean, and the last branch
        // returns the value of wrapResult.
        return when (this.variant) {
            3 -> {
                val changedFlags = (second as Number).toInt()
                val folder = secondary as FolderItem.Folder
                val activity = primary as MyLibraryActivity
                val composer = first as Composer
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // `or` rather than `||`, so both changedInstance checks run on every pass.
                    // With `||` the folder check would be skipped whenever the activity changed.
                    val changed = composer.changedInstance(activity) or composer.changedInstance(folder)
                    var action = composer.rememberedValue()
                    if (changed || action === empty) {
                        action = FolderSelectResult(activity, folder)
                        composer.updateRememberedValue(action)
                    }
                    // OkButton gets the remembered action, so a new action instance is passed only
                    // when the activity or the folder changed.
                    activity.OkButton(action as () -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                val changedFlags = (second as Number).toInt()
                val point = secondary as FolderItem.Point
                val activity = primary as MyLibraryActivity
                val composer = first as Composer
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // Both checks run, as in the folder variant.
                    val changed = composer.changedInstance(activity) or composer.changedInstance(point)
                    var action = composer.rememberedValue()
                    if (changed || action === empty) {
                        action = ActionRunner(1, activity, point)
                        composer.updateRememberedValue(action)
                    }
                    activity.OkButton(action as () -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            5 -> {
                val changedFlags = (second as Number).toInt()
                val track = secondary as FolderItem.Track
                val activity = primary as MyLibraryActivity
                val composer = first as Composer
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // Both checks run, as in the folder variant.
                    val changed = composer.changedInstance(activity) or composer.changedInstance(track)
                    var action = composer.rememberedValue()
                    if (changed || action === empty) {
                        action = TrackResultAction(activity, track)
                        composer.updateRememberedValue(action)
                    }
                    activity.OkButton(action as () -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> throw IllegalStateException("ComposeBlockLambda: variant $variant not written")
        }
    }

}
