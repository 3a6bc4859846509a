/*
 * Builds the DB sync settings screen as a preference fragment: buildPreferences puts the general
 * and advanced groups in an untitled category, two visibility groups in a visibility category, and
 * a debug category only when a DebugState obtained by reflection reports debug mode. onCreateView
 * then adds horizontal padding to the dialog content after the superclass builds the view.
 */
package com.dradenia.android.library.dbData.sync.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceScreen
import com.dradenia.android.library.dbDataSync.R
import com.dradenia.locus.settings.gui.PreferenceFragmentEx
import common.DbSyncPrefs
import common.DebugState
import app.activity2.BaseActivity as LocusActivity
import common.ReflectionHelper
import o.StringResolver
import common.category
import common.setLeftPadding
import common.setRightPadding

/**
 * Main dialog for DBSync settings/preferences.
 */
class DbSyncSettingsDialog: PreferenceFragmentEx() {

    override val fragmentTitle: String
        get() = StringResolver.getS(R.string.settings)

    override fun buildPreferences(act: LocusActivity, screen: PreferenceScreen) {
        // general part
        var parent = screen.category()
        DbSyncPrefs.general().build(act, parent)
        DbSyncPrefs.advanced().build(act, parent)

        // visibility part
        parent = screen.category(R.string.visibility)
        DbSyncPrefs.visibility().build(act, parent)
        DbSyncPrefs.visibilityExtra().build(act, parent)

        // debug part, state instance is obtained through reflection
        val holder = (ReflectionHelper.resolve(4, 23, '\uc669') as Class<*>).getField("\u03b9").get(null)
        val state = try {
            (ReflectionHelper.resolve(4, 23, '\uc669') as Class<*>).getMethod("\u0131").invoke(holder) as DebugState
        } catch (e: Throwable) {
            // Method.invoke wraps failures in an InvocationTargetException, so the underlying
            // cause is rethrown when present; any failure stops the whole screen from being built.
            throw e.cause ?: e
        }
        // When not in debug state, the screen ends after the visibility category.
        if (state.isDebug()) {
            parent = screen.category("Debug test")
            DbSyncPrefs.debug().build(act, parent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = super.onCreateView(inflater, container, savedInstanceState)

        // tune view padding defined for normal Dialog
        dialogHolder?.content?.setLeftPadding(StringResolver.getDimension(R.dimen.component_padding))
        // When dialogHolder or its content is null, padding is left unchanged.
        dialogHolder?.content?.setRightPadding(StringResolver.getDimension(R.dimen.component_padding))

        return v
    }
}
