package app.dispatch

import android.app.Activity
import androidx.lifecycle.viewModelScope
import app.actions2.MapSettingsRefreshAction
import app.actions2.MapSettingsViewModel
import coroutines.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import app.filter.SetFilterFragment
import kotlin.jvm.functions.Function0 as NoArgFunction
import app.drarino.settings.DrariNoSettingsFragment
import app.popup.PopupMenuHelper
import app.popup.PopupMenuPresenter
import app.review.ReviewsFragment
import app.review.ReviewsViewModel
import app.search.SearchFragment
import app.ui2.GeotaggedMediaOverlayFragment
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The ids of SwitchInvoker that the program builds, under the first-commit class name; every id
 * stays with its first-commit lines in SwitchInvoker.kt (class SwitchInvokerUnbuiltCases, out of
 * the build). Sites: 3 ScreenContent2, 6 MyLibraryVisibilityLambda, 8 PopupMenuHelper,
 * 14 search ScreenLambda, 15 and 16 ReviewDialogContent, 17 FilterButtonContent,
 * 26 SettingsDismissAction, 27 ActivityFinishContent. No site builds the other ids.
 */
public final class SwitchInvoker(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    @JvmField val functionId: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), NoArgFunction<Any?> {
    /**
     * Every built id returns Unit; an id that no site builds throws.
     */
    override fun invoke(): Any? {
        val switchParameter: Int = this.functionId
        return when (switchParameter) {
            3 -> {
                (this.receiver as GeotaggedMediaOverlayFragment).dismiss()
                Unit
            }

            6 -> {
                val receiver = this.receiver as MapSettingsViewModel
                // Set before launching, so the flag is already true when this returns and the
                // refresh runs later on DefaultDispatcher.
                receiver.loadingState.value = true
                CoroutineLauncher.launch(
                    receiver.viewModelScope,
                    Dispatchers.Default,
                    null,
                    MapSettingsRefreshAction(receiver, null, 0),
                    2
                )
                Unit
            }

            8 -> {
                val value = (this.receiver as PopupMenuHelper).popupLazy.value as PopupMenuPresenter
                try {
                    value.popupWindow.dismiss()
                    value.popupWindow.setContentView(null)
                } catch (e1: Exception) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 6) {
                        val logger = Logger.instance
                        // Falls back to LoggerDefault when no logger instance is set.
                        val activeLogger: ILogger = logger ?: LoggerDefault
                        val tag = Logger.buildTag(category, null)
                        activeLogger.error(tag, "dismiss()", e1)
                    }
                }
                Unit
            }

            14 -> {
                (this.receiver as SearchFragment).dismiss()
                Unit
            }

            15 -> {
                (this.receiver as ReviewsFragment).dismiss()
                Unit
            }

            16 -> {
                val receiver = this.receiver as ReviewsViewModel
                receiver.getReviews()
                Unit
            }

            17 -> {
                (this.receiver as SetFilterFragment).dismiss()
                Unit
            }

            26 -> {
                (this.receiver as DrariNoSettingsFragment).dismiss()
                Unit
            }

            27 -> {
                (this.receiver as Activity).finish()
                Unit
            }

            else -> throw IllegalStateException("case $switchParameter not written")
        }
    }
}
