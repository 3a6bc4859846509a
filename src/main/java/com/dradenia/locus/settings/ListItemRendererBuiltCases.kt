@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dradenia.locus.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme
import app.about.ActionsMenuFragment
import app.actionlist.ActionListItem
import app.actionlist.MenuItemType
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity
import app.dialog.BaseViewModelFragment
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import zc.AppHelpers

/**
 * The built cases of the merged lazy-list row renderer. The first-commit file
 * ListItemRenderer.kt keeps every case, out of the build, as `ListItemRendererUnbuiltCases`;
 * this class carries the cases whose building sites are written. The renderer is the content
 * of `items(size, key, contentType, composableLambdaInstance(2039820996, true, renderer))`:
 * invoke takes the item scope, the row index, the composer and the changed flags.
 */
class ListItemRenderer : kotlin.jvm.functions.Function4<Any?, Any?, Any?, Any?, Any?> {

    @JvmField
    val kind: Int

    @JvmField
    val items: List<*>

    @JvmField
    val host: Any?

    @JvmField
    val state: Any?

    @JvmField
    val extra: Any?

    constructor(items: List<*>, host: BaseViewModelFragment<*>, state: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.items = items
        this.host = host
        this.state = state
        this.extra = extra
    }

    /**
     * The fragment form for a host that is a screen fragment of another base: the theme list of
     * BaseThemeSelectionFragment (a dialog fragment) is built this way (DispatchLambda 2). A
     * BaseViewModelFragment host still takes the constructor above, the more specific one.
     */
    constructor(items: List<*>, host: androidx.fragment.app.Fragment, state: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.items = items
        this.host = host
        this.state = state
        this.extra = extra
    }

    /**
     * The order of the second first-commit constructor: items, state, extra, host (a List), kind.
     * Java callers choose between the two by their argument types; a Kotlin caller that hands a
     * fragment and a list fits both, and gets the fragment's constructor above, as the casts of
     * its kind expect.
     */
    @kotlin.internal.LowPriorityInOverloadResolution
    constructor(items: List<*>, state: Any?, extra: Any?, host: List<*>, kind: Int) {
        this.kind = kind
        this.items = items
        this.state = state
        this.extra = extra
        this.host = host
    }

    /** Kind 0: one row of a settings page (SettingsContentRenderer.addContentItems). */
    private val settingsRow: @Composable (LazyItemScope, Int) -> Unit = { _, index -> SettingsRow(index) }

    /** Kind 6: one row of the "all features" action list (DispatchLambda 6). */
    private val actionRow: @Composable (LazyItemScope, Int) -> Unit = { _, index -> ActionMenuRow(index) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val composer = o2 as Composer
        val changed = (o3 as Number).toInt()
        when (kind) {
            // Both rows are composable lambdas: a Kotlin cast to a function type would refuse them (it
            // takes their first arity, two), so they are called through the composable lambda's own type.
            0 -> ((settingsRow as Any) as ComposableLambda).invoke(o, o1, composer, changed)
            6 -> ((actionRow as Any) as ComposableLambda).invoke(o, o1, composer, changed)
            else -> throw IllegalStateException("case $kind not written")
        }
        return Unit
    }

    /**
     * A settings page entry: a header (SettingsHeader) as a section title, a preference
     * (SettingItem) drawn by the preference itself on the activity (state), a sub-page
     * (SettingsPage) as a row whose tap hands the page to the item action (extra). Entries that
     * carry content are parted by a divider when the next entry of the list (host) carries
     * content too; otherwise the spacer follows.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun SettingsRow(index: Int) {
        val item = items[index] as SettingsItem
        val onItemClick = extra as Function1<Any?, Any?>
        Column {
            when (item) {
                is SettingsHeader -> ComponentsKt.showColumnSection(
                    AnnotatedText(item.title.toString()), null,
                    AppHelpers.headerPadding(Modifier, 0.0f, 0.0f, 15), currentComposer, 8, 6
                )
                is SettingItem -> item.setting.drawPreference(state as BaseDrawerActivity)
                is SettingsPage -> ListItem(
                    headlineContent = { Text(ResourceUtils.getStringRes(item.level).toString()) },
                    modifier = Modifier.clickable { onItemClick.invoke(item) },
                    colors = ListItemDefaults.colors(containerColor = Color.Transparent)
                )
                else -> throw NoWhenBranchMatchedException()
            }
            val next = (host as List<*>).getOrNull(index + 1)
            if ((item is SettingItem || item is SettingsPage) && (next is SettingItem || next is SettingsPage)) {
                ComponentsKt.Divider(Modifier.padding(start = 16.dp, end = 16.dp), 0L, currentComposer, 0, 2)
            } else {
                ComponentsKt.ItemSpacer(this, currentComposer)
            }
        }
    }

    /**
     * An entry of the action list (items; the same list as extra): headers and sub-headers as
     * titles, an action as the fragment's (host) ActionRow, selected when its id is in state. An
     * entry other than the sub-header is parted from a following action by a divider inset past
     * the icon; otherwise the spacer follows.
     */
    @Composable
    private fun ActionMenuRow(index: Int) {
        val entry = items[index] as ActionListItem
        Column {
            when (entry.type) {
                MenuItemType.ACTION -> (host as ActionsMenuFragment).ActionRow(entry.id, (state as List<*>).contains(entry.id))
                MenuItemType.HEADER, MenuItemType.SUB_HEADER -> Text(
                    entry.name,
                    style = MaterialTheme.typography.titleSmall,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                )
                else -> throw NoWhenBranchMatchedException()
            }
            val next = (extra as List<*>).getOrNull(index + 1) as ActionListItem?
            if (entry.type != MenuItemType.SUB_HEADER && next?.type == MenuItemType.ACTION) {
                ComponentsKt.Divider(Modifier.padding(start = 72.dp, end = 16.dp), 0L, currentComposer, 0, 2)
            } else {
                ComponentsKt.ItemSpacer(this, currentComposer)
            }
        }
    }
}
