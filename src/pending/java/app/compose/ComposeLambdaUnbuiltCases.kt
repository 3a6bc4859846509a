package app.compose

// Cases of ComposeLambda moved out, lines unchanged; kept out of the build.
// Kind 11 (the start screen's logo image): its only site is app.library.compose.LogoPage, which stays out of
// the build (nothing builds it; StartScreenContent's ROOT_DIR page is this version's root page).

import app.library.compose.LogoPage as StartScreen

private fun composeLambdaUnbuiltCases(first: Any?, second: Any?, third: Any?, p1: Any?, p2: Any?): Any? =
        when (0) {
            11 -> {
                val scope = first as CoroutineScope
                val screen = second as StartScreen
                val showLogo = third as androidx.compose.runtime.State<Any?>
                val composer = p1 as androidx.compose.runtime.Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    // When the logo is hidden, an empty drawable takes its place. The image keeps
                    // the same 192 size modifier and positioning callback either way.
                    val drawableRes = if (showLogo.value as Boolean) {
                        R.drawable.ic_launcher
                    } else {
                        R.drawable.var_empty
                    }
                    val image = ResourceImage(drawableRes)
                    val scale = androidx.compose.ui.layout.ContentScale.FillWidth
                    val size = androidx.compose.ui.Modifier.size(androidx.compose.ui.unit.Dp(192.0F))
                    // The positioning callback is rebuilt when either the scope or the screen
                    // changes.
                    val changed = composer.changedInstance(scope) or composer.changedInstance(screen)
                    var onPositioned = composer.rememberedValue()
                    if (changed || onPositioned == androidx.compose.runtime.Composer.Empty) {
                        onPositioned = LayoutCallback(22, scope, screen)
                        composer.updateRememberedValue(onPositioned)
                    }
                    Images.AvatarImage(
                        image, null, scale, null, size.onGloballyPositioned(onPositioned as (Any?) -> Unit),
                        composer, 384, 10,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> null
        }
