package com.dradenia.locus.settings.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dradenia.locus.settings.SettingsContentRenderer
import com.dradenia.locus.settings.SettingsPage

/**
 * The page host of the settings' detail pane ([SettingsActivity.renderCategoryDetail]), in the compiled form of the
 * app's Compose blocks (arguments, then the composer, the changed flags and the default mask, where a set bit marks an
 * argument left at its default): the page of the category [targetState] slides in when the category changes, from
 * the end when the new page lies deeper in the page tree, from the start when [isBackward] says it doesn't (it gets
 * the transition scope, with the initial and the target category, and answers a Boolean; SettingsCategoryAction
 * kind 2). [content] draws the page of a category (its scope, the category, the composer and the changed flags); it
 * is typed by its arity, as the activity hands in a composable lambda, which a Kotlin cast to a function type would
 * refuse (it takes their first arity, two).
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal fun settingsPageHost(
    targetState: SettingsCategoryId?,
    isBackward: kotlin.jvm.functions.Function1<Any?, Any?>,
    modifier: Modifier?,
    contentAlignment: Alignment?,
    label: String?,
    contentKey: kotlin.jvm.functions.Function1<Any?, Any?>?,
    content: Function4<Any?, Any?, Composer, Int, Any?>,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    val mod = if (defaults and 4 != 0) Modifier else modifier ?: Modifier
    val alignment = if (defaults and 8 != 0) Alignment.TopStart else contentAlignment ?: Alignment.TopStart
    val name = if (defaults and 16 != 0) "settings page" else label ?: "settings page"
    val key: (SettingsCategoryId?) -> Any? =
        if (defaults and 32 != 0 || contentKey == null) { state -> state } else { state -> contentKey.invoke(state) }
    val page = content
    val host: @Composable () -> Unit = {
        AnimatedContent(
            targetState = targetState,
            modifier = mod,
            transitionSpec = {
                val backward = isBackward.invoke(this as AnimatedContentTransitionScope<*>) as Boolean
                slideInHorizontally { width -> if (backward) -width else width } togetherWith
                    slideOutHorizontally { width -> if (backward) width else -width }
            },
            contentAlignment = alignment,
            label = name,
            contentKey = key
        ) { target ->
            page.invoke(this, target, currentComposer, 0)
        }
    }
    ((host as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
}

/**
 * The page content that the detail pane's host draws for a category (its scope, the category, the composer, the
 * changed flags): the category's settings ([SettingsContentRenderer.renderCategory]) inside the pane's
 * [contentPadding]; a tap on an item that is a page of its own opens that page.
 */
internal fun SettingsActivity.settingsPageContent(contentPadding: PaddingValues): Function4<Any?, Any?, Composer, Int, Unit> =
    { _, target, composer, _ ->
        // Bit 16 of the default mask leaves the modifier at its default.
        SettingsContentRenderer.renderCategory(
            this, target as SettingsCategoryId?, settingsItemAction(), contentPadding, null, composer, 0, 16
        )
    }

/** The action of an item tap on a settings page: a page of its own opens in the detail pane. */
internal fun SettingsActivity.settingsItemAction(): Function1<Any?, Unit> = { item ->
    if (item is SettingsPage) {
        viewModel.showPage(SettingsCategoryId(item.id, null))
    }
}
