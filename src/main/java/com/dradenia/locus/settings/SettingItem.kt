/*
 * Wraps one preference as a settings-list item that a search can match on its title or summary
 * text; equality and hash use only the wrapped preference, so two items over one preference count
 * as equal.
 */
package com.dradenia.locus.settings

import app.dispatch3.AbstractPreference
import app.context.ResourceUtils
import app.ui.common.CommonUtils

class SettingItem(val setting: AbstractPreference) : SettingsItem() {

    /**
     * The title is tested first and the summary only if the title misses, each through
     * CommonUtils.containsWholeWord.
     */
    fun matches(query: String): Boolean {
        if (with(CommonUtils) {
                ResourceUtils.getStringRes(setting.titleRes).containsWholeWord(
                query) }) {
            return true
        }
        if (with(CommonUtils) {
                ResourceUtils.getStringRes(setting.summaryRes).containsWholeWord(
                query) }) {
            return true
        }
        return false
    }

    override fun equals(
            other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingItem) return false
        if (setting != other.setting) return false
        return true
    }

    override fun hashCode(): Int {
        return setting.hashCode()
    }

    override fun toString(): String {
        return "Item(setting=$setting)"
    }
}
