package styles

import app.context.ResourceUtils
import app.icons.IconFeature
import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import app.ui6.ThemeValueProvider
import weltatra.android.locus.R

/**
 * The styling feature (the icons of points, the style of tracks), as the selected-content actions
 * (SelectedContentActions) mark it while it is locked. Its lock is the one that changing the icons
 * checks before it runs (ContentActionLambda 5: [IconFeature.purchaseItem]).
 */
enum class StylingFeature {

    STYLING;

    /**
     * Title of the action from the string [titleRes]: while the feature is locked, followed by the
     * "pro feature" badge, as feature.Feature marks its options.
     */
    fun label(titleRes: Int): AnnotatedText {
        val title = AnnotatedText(ResourceUtils.getStringRes(titleRes))
        if (IconFeature.purchaseItem.isUnlocked()) {
            return title
        }
        return title + AnnotatedText(" ") +
            AnnotatedText(ResourceImage(R.drawable.ic_featured_pro, ThemeValueProvider.DefaultColor))
    }
}
