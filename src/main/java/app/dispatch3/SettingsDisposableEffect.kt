package app.dispatch3

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.dradenia.kmp.logger.logD

/**
 * Disposable effects of the settings screens, by [kind]:
 * - 20: the detail pane of a settings category (SettingsActivity.renderCategoryDetail), keyed on
 *   the shown category id [key] (a SettingsCategoryId or null): the category shown and the one
 *   left are logged, as the screen's view model logs showPage.
 */
class SettingsDisposableEffect(private val key: Any?, private val kind: Int) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        when (kind) {
            20 -> {
                logD { "categoryDetail($key), shown" }
                return object : DisposableEffectResult {
                    override fun dispose() {
                        logD { "categoryDetail($key), left" }
                    }
                }
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
