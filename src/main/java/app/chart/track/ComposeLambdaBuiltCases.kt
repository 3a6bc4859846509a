@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.chart.track

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeGestures
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import app.fullscreen.ErrorState
import app.dashboard.edit.ComposeContentLambda as HostedContentLambda
import kotlinx.coroutines.CoroutineScope
import runtime.ComposerUtils
import app.ui.filter.FilterSections
import app.ui6.AnnotatedText

/**
 * The kinds of the merged compose lambda that the program builds: a screen presented as a modal
 * drawer (app.compose.ComposeLambda kind 16, for ActionDialogKt's drawer presentation):
 * - 3: the drawer itself, called with the composer and the changed flags: opened once it is
 *   composed, its gestures enabled from then on, and the caller's dismiss run once it is closed
 *   (by a swipe, a tap on the scrim or the sheet's own close action); the drawer pads the safe
 *   gesture insets of the side it opens from;
 * - 4: the drawer's content: the screen's content in a modal drawer sheet (app.dashboard.edit
 *   .ComposeContentLambda kind 9), laid out in the presentation's own direction.
 * - 9 and 10: the restart lambdas of FilterSections.typeFilterSection and filterChipRow (built with
 *   the primary constructor, the changed flags as the marker), which call them again.
 * All kinds as the first commit wrote them stand in ComposeLambda.kt (ComposeLambdaUnbuiltCases),
 * out of the build; kind 3's obfuscated drawer, insets and effect helpers are Material 3's
 * ModalNavigationDrawer, rememberDrawerState, WindowInsets.safeGestures and LaunchedEffect here.
 */
class ComposeLambda(
    /** Not used, only distinguishes this constructor. */
    @Suppress("UNUSED_PARAMETER") marker: Int,
    /** Type of lamdda function. */
    @JvmField val type: Int,
    @JvmField val p1: Any?,
    @JvmField val p2: Any?,
    @JvmField val p3: Any?,
    @JvmField val p4: Any?,
    @JvmField val p5: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Arguments go to p1..p5 in order, with the type last.
     */
    constructor(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        type: Int,
    ) : this(0, type, p1, p2, p3, p4, p5)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Any?,
        changed: Any?,
    ): Any? {
        return when (type) {
            3 -> {
                val drawer = p1 as ErrorState
                val onDismiss = p2 as Function0<*>
                val direction = p3 as LayoutDirection
                val content = p4 as androidx.compose.runtime.internal.ComposableLambda
                val scope = p5 as CoroutineScope
                val changedFlags = changed as Int
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, changedFlags and 1, (changedFlags and 3) != 2)) {
                    draw(composerImpl) { Drawer(drawer, onDismiss, direction, content, scope) }
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                val expandScreen = p1 as LayoutDirection
                val type = p2 as DrawerState
                val contentHolder = p3 as androidx.compose.runtime.internal.ComposableLambda
                val toggleAction = p4 as CoroutineScope
                val finish = p5 as Function0<*>
                val changedFlags = changed as Int
                val shouldCompose = (changedFlags and 3) != 2
                val forceFlag = 1 and changedFlags
                val composerImpl = composer as Composer
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                    ComposerUtils.provide(
                        LocalLayoutDirection.provides(expandScreen),
                        app.persistent3.ComposableLambdaFactory.rememberComposableLambda(
                            1353961340,
                            HostedContentLambda(type, contentHolder, toggleAction, finish, 9),
                            composerImpl,
                        ),
                        composerImpl,
                        56,
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            9 -> {
                val types = p1 as Array<com.dradenia.android.library.geocaching.view.model.GcaType>
                val typeFlags = p2 as List<*>
                val onTypeFlagsChanged = p3 as Function2<*, *, *>
                val onNext = p4 as Function0<*>
                val onPrevious = p5 as Function0<*>
                FilterSections.typeFilterSection(
                    types,
                    typeFlags,
                    onTypeFlagsChanged,
                    onNext,
                    onPrevious,
                    composer as androidx.compose.runtime.Composer,
                    ComposerUtils.updateChangedFlags(1),
                )
                Unit
            }
            10 -> {
                val labels = p1 as Float?
                val modifier = p2 as androidx.compose.ui.Modifier
                val onToggle = p3 as AnnotatedText
                val flags = p4 as List<*>
                val endContent = p5 as Function2<*, *, *>
                val composerApi = composer as androidx.compose.runtime.Composer
                val chartFlags = ComposerUtils.updateChangedFlags(513)
                FilterSections.filterChipRow(labels, modifier, onToggle, flags, endContent, composerApi, chartFlags)
                Unit
            }
            else -> throw IllegalStateException("ComposeLambda: case $type not written")
        }
    }

    /** Runs [content] as a composable call on [composer]. */
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }

    @Composable
    private fun Drawer(
        drawer: ErrorState,
        onDismiss: Function0<*>,
        direction: LayoutDirection,
        content: androidx.compose.runtime.internal.ComposableLambda,
        scope: CoroutineScope,
    ) {
        val drawerState = rememberDrawerState(DrawerValue.Closed)
        // false until the drawer has been opened once; gestures work only from then on, and only
        // then does a closed drawer mean that the user closed it
        val opened = remember { mutableStateOf(false) }
        // the sheet pads the insets of the side it opens from
        val sides = if (drawer.alignment == Alignment.Start) WindowInsetsSides.Left else WindowInsetsSides.Right
        ModalNavigationDrawer(
            drawerContent = {
                ComposeLambda(direction, drawerState, content, scope, onDismiss, 4).invoke(currentComposer, 0)
            },
            modifier = Modifier.windowInsetsPadding(WindowInsets.safeGestures.only(sides)),
            drawerState = drawerState,
            gesturesEnabled = opened.value,
            scrimColor = Color.Black.copy(alpha = 0.6f),
            content = {},
        )
        if (!opened.value) {
            LaunchedEffect(drawerState) {
                drawerState.open()
                opened.value = true
            }
        } else {
            val value = drawerState.currentValue
            LaunchedEffect(value, onDismiss) {
                if (value == DrawerValue.Closed) {
                    onDismiss.invoke()
                }
            }
        }
    }
}
