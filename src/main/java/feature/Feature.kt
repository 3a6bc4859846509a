package feature

import app.context.ResourceUtils
import app.settings.AppSettings
import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import app.ui6.ThemeValueProvider
import weltatra.android.locus.R

/**
 * Features of the app that the premium licence unlocks, as the option rows show them.
 */
enum class Feature {

    /** Elevation of imported points and tracks filled from the elevation data. */
    UPDATE_ELEVATION;

    /**
     * Title of the option from the string [titleRes]: while the feature is locked, followed by the
     * "pro feature" badge, the way [AppSettings.decorate] marks locked features in menus.
     */
    fun label(titleRes: Int): AnnotatedText {
        val title = AnnotatedText(ResourceUtils.getStringRes(titleRes))
        if (isAvailable()) {
            return title
        }
        return title + AnnotatedText(" ") +
            AnnotatedText(ResourceImage(R.drawable.ic_featured_pro, ThemeValueProvider.DefaultColor))
    }

    /** Whether the premium licence unlocks this feature ([AppSettings.isUnlocked]). */
    fun isAvailable(): Boolean = AppSettings.elevationFeature.isUnlocked()
}
