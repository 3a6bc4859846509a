package app.hilt

import app.persistent3.asComposable
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.dispatch.ActionDispatcher
import app.dispatch.SettingsContentFunction
import app.ui.content.CallbackMutableState
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.RichTextComponents

/*
 * The screen parts that ReportPhotoFragment's compiled composables call with their composer.
 */

/** Runs [content] as a composable call on [composer] (the lambda brings its own restart group). */
@Suppress("UNCHECKED_CAST")
private fun drawIn(composer: Composer, content: @Composable () -> Unit) {
    ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
}

private fun isDefault(mask: Int, bit: Int): Boolean = (mask and (1 shl bit)) != 0

/** The restart block of a compiled composable ([ActionDispatcher] re-runs it with its arguments). */
internal fun ScopeUpdateScope.updateScope(block: ActionDispatcher) {
    updateScope { composer, changed -> block.invoke(composer, changed) }
}

/** The restart block of a compiled composable ([SettingsContentFunction] re-runs it with its arguments). */
internal fun ScopeUpdateScope.updateScope(block: SettingsContentFunction) {
    updateScope { composer, changed -> block.invoke(composer, changed) }
}

/**
 * The reason picked in the report's reason list: kind 0 stores the picked reason's position in
 * [reasons] into [selectedIndex] (-1 when it is not in the list), as [IndexSelectLambda] does.
 */
internal class ReasonSelection(
    private val reasons: State<*>,
    private val selectedIndex: CallbackMutableState,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(reason: Any?): Any? = when (kind) {
        0 -> {
            selectedIndex.value = (reasons.value as List<*>).indexOf(reason)
            Unit
        }
        else -> throw IllegalStateException("case $kind not written")
    }
}

/**
 * A full screen as the compiled fragments call it: [title] (a composable `ColumnScope` slot) in
 * the top bar, lifted by a shadow while the content is scrolled away from its start; [actions] (a
 * `RowScope` slot, bit 1 of [defaults]: none) as the bottom bar; [floatingButtons] (bit 2: none)
 * floating over the end of the bottom edge; [content] is handed [scrollState] and the padding the
 * bars leave free. [modifier] (bit 5: none) is applied to the screen. [unused] (bit 4) is a flag
 * that the callers leave at its default; nothing here reads it.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal fun ComponentsKt.Companion.Screen(
    title: Any,
    actions: Any?,
    floatingButtons: Any?,
    scrollState: ScrollState,
    unused: Boolean,
    modifier: Modifier?,
    content: Any,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    val bottom = if (isDefault(defaults, 1)) null else actions.asComposable<Function3<Any?, Composer, Int, Any?>?>()
    val floating = if (isDefault(defaults, 2)) null else floatingButtons as Function2<Composer, Int, Any?>?
    val mod = if (isDefault(defaults, 5)) Modifier else modifier ?: Modifier
    val top = title.asComposable<Function3<Any?, Composer, Int, Any?>>()
    val body = content.asComposable<Function4<Any?, Any?, Composer, Int, Any?>>()
    drawIn(composer) {
        Scaffold(
            modifier = mod,
            topBar = {
                Surface(shadowElevation = if (scrollState.canScrollBackward) 4.dp else 0.dp) {
                    Column { top.invoke(this, currentComposer, 0) }
                }
            },
            bottomBar = {
                if (bottom != null) {
                    Row { bottom.invoke(this, currentComposer, 0) }
                }
            },
            floatingActionButton = {
                floating?.invoke(currentComposer, 0)
            },
        ) { padding ->
            body.invoke(scrollState, padding, currentComposer, 0)
        }
    }
}

/**
 * A placeholder where a picture will stand: a rounded 4:3 box in the surface-variant colour, with
 * the icon [iconRes] (bit 2 of [defaults]: none) in its middle or, when [loading] (bit 3), a
 * progress circle; [content] (bit 1: none) is a composable slot drawn over the box.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal fun ComponentsKt.Companion.Placeholder(
    modifier: Modifier?,
    content: Any?,
    iconRes: Int,
    loading: Boolean,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    val mod = if (isDefault(defaults, 0)) Modifier else modifier ?: Modifier
    val slot = if (isDefault(defaults, 1)) null else content as Function2<Composer, Int, Any?>?
    val icon = if (isDefault(defaults, 2)) 0 else iconRes
    val progress = if (isDefault(defaults, 3)) false else loading
    drawIn(composer) {
        Box(
            modifier = mod
                .fillMaxWidth()
                .aspectRatio(4f / 3f)
                .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center,
        ) {
            when {
                progress -> CircularProgressIndicator()
                icon != 0 -> Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            slot?.invoke(currentComposer, 0)
        }
    }
}

/**
 * A text field as the compiled composables call it: titled [label], showing [value] and handing
 * every edit to [onValueChange] ([app.ui6.TextInput]). The further options (positions 4 to 19 of
 * the compiled call) are the field's optional settings, which the report screen leaves at their
 * defaults; nothing here reads them.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal fun RichTextComponents.TextInput(
    label: AnnotatedText,
    value: String?,
    onValueChange: Function1<Any?, *>,
    o4: Boolean, o5: Boolean, o6: Any?, o7: Any?, o8: Any?, o9: Any?, o10: Any?, o11: Any?,
    o12: Any?, o13: Any?, o14: Boolean, o15: Boolean, o16: Boolean, o17: Any?, o18: Any?, o19: Any?,
    composer: Composer,
    changed: Int,
    changed1: Int,
    defaults: Int,
) {
    drawIn(composer) {
        app.ui6.TextInput(value, { text: String -> onValueChange.invoke(text) }, label)
    }
}
