package app.convert

// Cases of ValueConverter that R8 merged in from library code (Compose's LocalView view-model-owner lookup and Compose text's state Savers)
// and that nothing in the program builds; kept out of the build.

import android.view.View
import runtime.ComposerUtils
import app.compose.HandlerUtils
import app.dispatch19.ComposedViewRef
import app.format.FormatUtils
import app.geometry.LongPair
import app.persistent3.LocalValueMap
import app.rating.RatingFactories
import app.rating.RatingRange
import androidx.compose.ui.text.TextLinkStyles as RatingSet
import androidx.compose.ui.text.SpanStyle as RatingValue
import app.rating.StyledText
import app.units2.SpecializedSize
import app.view.ViewUtils
import weltatra.android.locus.R

@Suppress("UNCHECKED_CAST")
private fun libraryCases(caseIndex: Int, value: Any?): Any? {
        return when (caseIndex) {
            20 -> {
                // This throws if the read value is not a ComposedViewRef. Its view may be null,
                // which makes the result null.
                var view: View? = (ComposerUtils.read(value as LocalValueMap, HandlerUtils.localViewRef) as ComposedViewRef).view
                var owner: Any? = null
                // walk up the view tree to the nearest view model store owner tag
                while (view != null) {
                    val tag = view.getTag(R.id.view_tree_view_model_store_owner)
                    if (tag != null) {
                        owner = tag
                        break
                    }
                    val parent = ViewUtils.findParent(view)
                    // A parent that is not a View ends the walk, and the result is then null.
                    view = parent as? View
                }
                // Null here means no view up to the root carries the owner tag.
                owner
            }
            23 -> {
                val range = value as RatingRange
                // The opening '[' and closing ')' differ, so the output reads as a half-open
                // range.
                FormatUtils.joinWrapped(range.start, range.end, "[", ", ", ")")
            }
            24 -> {
                val list = value as List<*>
                val restore = RatingFactories.ratingValueSaver.restore
                val firstItem = list[0]
                // In each of the four slots, false or null means the value is absent. The list
                // must hold at least four items.
                val firstValue = if (firstItem == false || firstItem == null) null else restore.invoke(firstItem) as RatingValue
                val secondItem = list[1]
                val secondValue = if (secondItem == false || secondItem == null) null else restore.invoke(secondItem) as RatingValue
                val thirdItem = list[2]
                val thirdValue = if (thirdItem == false || thirdItem == null) null else restore.invoke(thirdItem) as RatingValue
                val fourthItem = list[3]
                val fourthValue = if (fourthItem == false || fourthItem == null) null else restore.invoke(fourthItem) as RatingValue
                RatingSet(firstValue, secondValue, thirdValue, fourthValue)
            }
            25 -> {
                val list = value as List<*>
                val rangesItem = list[1]
                // Index 1 holds the ranges and index 0 the text. False or null ranges become null.
                val ranges = if (rangesItem == false || rangesItem == null) null else RatingFactories.rangeListSaver.restore.invoke(rangesItem) as List<*>
                val text = list[0] as String?
                StyledText(ranges, text!!)
            }
            28 -> {
                val list = value as List<*>
                val restore = RatingFactories.sizeSaver.restore
                val firstItem = list[0]
                // Both slots are required. A null item throws NullPointerException.
                val first = (if (firstItem != null) restore.invoke(firstItem) as SpecializedSize? else null)!!.rawValue
                val secondItem = list[1]
                val second = (if (secondItem != null) restore.invoke(secondItem) as SpecializedSize? else null)!!.rawValue
                LongPair(first, second)
            }
            else -> Unit
        }
}
