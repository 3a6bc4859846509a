/*
 * Renders the bottom bar's menu button in Compose and applies window insets to the bar's layout
 * params, with mode choosing the path. In the Compose paths, the composer and change flags come in
 * as the two arguments. The menu button's state comes from a NotificationViewModel tied to the
 * current ViewModelStoreOwner. Its size and its two remembered actions come from the
 * BottomBarPanel passed in. In the insets path, the panel's panelMode decides whether the bar's
 * bottom padding gets an extra gap.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.bottombar

import runtime.ComposerUtils
import androidx.compose.foundation.layout.size
import theme.ThemeSelector
import theme.ColorScheme
import md.ButtonSize as ButtonDimens
import app.dashboard.NotificationViewModel
import weltatra.android.locus.R
import menuui.MenuButtons
import app.ui6.ResourceImage
import app.context.ResourceUtils as ResUtils
import app.ui4.InsetsLayoutParams
import app.ui4.ViewHelper
import units.DpUtils

/**
 * One class serves three roles chosen by mode. 0 is the menu button content, 1 is the insets
 * listener for barBase, and any other value (2 is passed) wraps mode 0 in ThemeSelector. Every path
 * returns Unit except the missing-owner case.
 */
class BarContentLambda(
    val panel: BottomBarPanel,
    val mode: Int
) : (Any?, Any?) -> Any? {

    override fun invoke(any: Any?, any1: Any?): Any? {
        when (mode) {
            0 -> {
                val composer = any as androidx.compose.runtime.Composer
                val flags = any1 as Int
                val composerImpl = composer as androidx.compose.runtime.Composer
                // When shouldExecute reports that this group need not run again, the else branch
                // calls skipToGroupEnd, so the content composed last time is kept as it was.
                if (ComposerUtils.shouldExecute(composerImpl, flags and 1, (flags and 3) != 2)) {
                    val viewModelStoreOwner = ComposerUtils.viewModelStoreOwner(composerImpl)
                    if (viewModelStoreOwner != null) {
                        // Owners that supply a default factory give their own creation extras. Any
                        // other owner falls back to CreationExtras.Empty.
                        val extras = (if (viewModelStoreOwner is androidx.lifecycle.HasDefaultViewModelProviderFactory) viewModelStoreOwner.defaultViewModelCreationExtras else androidx.lifecycle.viewmodel.CreationExtras.Empty)
                        val viewModel = ComposerUtils.viewModel(
                            NotificationViewModel::class,
                            viewModelStoreOwner,
                            null,
                            null,
                            extras,
                            composerImpl,
                            0
                        ) as NotificationViewModel
                        // Both flows are collected as state, so each new emission of tasks or
                        // notifications recomposes this content.
                        val stateValue = ComposerUtils.collectAsState(viewModel.taskState, composerImpl, 0, 1)
                        val stateValue2 = ComposerUtils.collectAsState(viewModel.notificationState, composerImpl, 0, 1)
                        val appIcon =
                            ResourceImage(R.drawable.ic_menu, 4, BarComposables.menuIconTint)
                        // The task list, the notification list and the theme's primary ColorScheme
                        // are combined into the single state the menu button displays.
                        val buildNotificationState = NotificationViewModel.buildNotificationState(
                            stateValue.value as List<com.dradenia.locus.features.tasksQueue.tasks.Task>,
                            stateValue2.value as List<notifications.AppNotification>,
                            composerImpl.consume(ThemeSelector.primaryStyle) as ColorScheme,
                            true
                        )
                        // Remembered slots are read in call order, so this first slot holds the
                        // PanelAction of kind 1 and must stay ahead of the second slot below. The
                        // action is rebuilt only when a different panel instance is passed.
                        val objRemember = composerImpl.changedInstance(panel)

                        var obj = composerImpl.rememberedValue()

                        // remembered click action, recreated when the panel changes
                        if (objRemember || obj === androidx.compose.runtime.Composer.Empty) {
                            obj = PanelAction(panel, 1)
                            composerImpl.updateRememberedValue(obj)
                        }

                        // The button is a square whose side is the panel's current ButtonDimens
                        // width converted to dp.
                        val padding = DpUtils.toDp(
                            composerImpl,
                            (panel.scaleState.value as ButtonDimens).width
                        )
                        val modifierM = androidx.compose.ui.Modifier.size(padding)
                        val objRemember2 = composerImpl.changedInstance(panel)

                        var finalObj = composerImpl.rememberedValue()

                        // This is the second positional slot, holding the PanelAction of kind 2,
                        // under the same panel-change rule as the first.
                        if (objRemember2 || finalObj === androidx.compose.runtime.Composer.Empty) {
                            finalObj = PanelAction(panel, 2)
                            composerImpl.updateRememberedValue(finalObj)
                        }
                        // The two remembered actions go in as separate callbacks, the kind 1
                        // action before the modifier and the kind 2 action after it.
                        MenuButtons.render(
                            appIcon,
                            buildNotificationState,
                            null,
                            false,
                            obj as () -> Unit,
                            modifierM,
                            finalObj as () -> Unit,
                            composerImpl,
                            64,
                            12
                        )
                    } else {
                        util.ThrowHelpers.illegalState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        return null
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }

            1 -> {
                val layoutParams = any as InsetsLayoutParams
                val insets = any1 as androidx.core.view.WindowInsetsCompat

                // Left and right padding follow the inset of type 2. Bottom padding is handled
                // separately below.
                layoutParams.leftPadding = with(ViewHelper) { insets.getLeftInset(2) }
                layoutParams.rightPadding = with(ViewHelper) { insets.getRightInset(2) }
                // In VISIBLE_FULL the bottom padding equals the bottom inset. In every other mode
                // it adds component_padding_half, so a 48 px inset and an 8 px dimension give 56
                // px.
                if (panel.panelMode == PanelVisibility.VISIBLE_FULL) {
                    layoutParams.bottomPadding =
                        with(ViewHelper) { insets.getBottomInset(*ViewHelper.insetTypes) }
                } else {
                    val rawHeight = with(ViewHelper) { insets.getBottomInset(*ViewHelper.insetTypes) }
                    val offsetPadding = ResUtils.getDimenPixels(R.dimen.component_padding_half)
                    layoutParams.bottomPadding = rawHeight + offsetPadding
                }
            }

            else -> {
                val composer = any as androidx.compose.runtime.Composer
                val flags = any1 as Int
                val composerImpl = composer as androidx.compose.runtime.Composer
                if (ComposerUtils.shouldExecute(composerImpl, flags and 1, (flags and 3) != 2)) {
                    // A fresh mode-0 instance is wrapped as a remembered composable lambda under a
                    // fixed key, so the same lambda is kept across recompositions.
                    val androidFn1 =
                        app.persistent3.ComposableLambdaFactory.rememberComposableLambda(1782597656,
                        BarContentLambda(panel, 0),
                        composerImpl)

                    ThemeSelector.ThemedContent(false, androidFn1, composerImpl, 0b110000, 1)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
        }
        return Unit
    }

}
