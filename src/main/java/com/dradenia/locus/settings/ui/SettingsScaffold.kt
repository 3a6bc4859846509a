package com.dradenia.locus.settings.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui6.ComponentsKt

/**
 * The screen scaffold that [SettingsActivity.renderContent] calls as `ComponentsKt.n0`, in the compiled form of the
 * app's Compose blocks (arguments, then the composer, the changed flags and the default mask): the [topBar] above
 * while [showTopBar] (the activity hides it when the list and the detail pane both show, as each pane draws its own
 * head), the optional [bottomBar] below, and the [content] between them. The content gets its box scope and the
 * padding that the bars leave free; the settings content uses only the top of it.
 *
 * The top bar runs in a column scope (the app bar content takes a scope first, which it doesn't read).
 * Both blocks are typed by their arity here: the activity hands in composable lambdas, which a Kotlin cast to a
 * function type would refuse (it takes their first arity, two).
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun ComponentsKt.Companion.n0(
    topBar: Function3<Any?, Composer, Int, Any?>?,
    modifier: Modifier?,
    showTopBar: Boolean,
    bottomBar: Function2<Composer, Int, *>?,
    content: Function4<Any?, PaddingValues, Composer, Int, Any?>,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    val bar = topBar
    val body = content
    val mod = modifier ?: Modifier
    val scaffold: @Composable () -> Unit = {
        Scaffold(
            modifier = mod,
            topBar = {
                if (showTopBar && bar != null) {
                    Column { bar.invoke(this, androidx.compose.runtime.currentComposer, 0) }
                }
            },
            bottomBar = {
                bottomBar?.invoke(androidx.compose.runtime.currentComposer, 0)
            },
        ) { padding ->
            Box(Modifier.fillMaxSize()) {
                body.invoke(this, padding, androidx.compose.runtime.currentComposer, 0)
            }
        }
    }
    ((scaffold as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
}
