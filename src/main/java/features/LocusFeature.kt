package features

import app.context.ResourceUtils
import app.settings.AppSettings
import app.store.items.AbstractPurchaseItem
import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import app.ui6.ThemeValueProvider
import weltatra.android.locus.R

/**
 * Features that the selected-content actions (SelectedContentActions) mark while they are locked.
 * Each is unlocked by the same lock that its action checks before it runs (ContentActionLambda 3
 * and 11/12: geocaching, 4: elevation).
 */
enum class LocusFeature(private val lock: AbstractPurchaseItem) {

    /** Updating, offlinizing and rating geocaches. */
    GEOCACHING(AppSettings.geocachingFeature),

    /** Elevation of the selected points filled from the elevation data. */
    ELEVATION(AppSettings.elevationFeature);

    /**
     * Title of the action from the string [titleRes]: while the feature is locked, followed by the
     * "pro feature" badge, as feature.Feature marks its options.
     */
    fun label(titleRes: Int): AnnotatedText {
        val title = AnnotatedText(ResourceUtils.getStringRes(titleRes))
        if (lock.isUnlocked()) {
            return title
        }
        return title + AnnotatedText(" ") +
            AnnotatedText(ResourceImage(R.drawable.ic_featured_pro, ThemeValueProvider.DefaultColor))
    }
}
