package labels

import androidx.annotation.StringRes
import app.context.ResourceUtils

/** Names of the app's features, as list rows and buttons show them. */
object FeatureTexts {

    /** The text of the feature named by [textRes]. */
    @JvmStatic
    fun get(@StringRes textRes: Int): String = ResourceUtils.getStringRes(textRes)
}
