/*
 * Base class for settings screens: a subclass fills a fresh preference tree, and the standard
 * preference list is then wrapped in a generated container with an optional top bar and loading
 * support. onCreatePreferences creates an empty screen, lets buildPreferences fill it, and
 * registers it through the overridden setPreferenceScreen, which keeps its own reference for
 * teardown. onCreateView removes the list's item decorations, places the list in a frame, titles
 * the toolbar when fragmentTitle is not blank, and exposes the container as dialogHolder. The ɻ
 * override empties the kept screen, clearing nested groups first.
 */
package com.dradenia.locus.settings.gui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import app.storeitems.ContainerBuilder as ContentGenerator
import svg.render.ContainerViews as ContentView
import app.activity2.BaseActivity
import o.Logger
import o.PreferenceUtils
import o.SettingsTree

abstract class PreferenceFragmentEx : PreferenceFragmentCompat() {

    /**
     * Resolved fragment title.
     */
    abstract val fragmentTitle: String

    /**
     * Resolved screen mode.
     */
    open val screenMode: app.storeitems.ContentScope = app.storeitems.ContentScope.SCREEN_NORMAL

    /**
     * On created generator of content.
     */
    var dialogHolder: ContentView? = null
        /**
         * This stays null until onCreateView runs, so subclasses reach it with safe calls.
         */
        private set

    /**
     * The screen is kept separately so that teardown can empty whichever screen was set last.
     */
    private var preferenceScreen: PreferenceScreen? = null
    /**
     * Listener that is called when the dialog gets dismissed.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val screen = SettingsTree.createScreen(preferenceManager)
        buildPreferences(activity as BaseActivity, screen)
        setPreferenceScreen(screen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // remove list decorations
        val title = fragmentTitle
        listView.apply {
            // Removing from the last index down to 0 keeps the remaining indices valid during
            // removal.
            for (i in itemDecorationCount - 1 downTo 0) {
                removeItemDecorationAt(i)
            }
        }

        // build content view
        val dialogHolder = ContentGenerator(requireContext(), null).apply {
            screenType = this@PreferenceFragmentEx.screenMode
            // For a blank title, topBarMode keeps the generator's default and the toolbar title is
            // never set.
            if (title.isNotBlank()) {
                topBarMode = app.storeitems.TopBarMode.BASE
            }
            loadingEnabled = true
            innerType = app.storeitems.InnerViewType.FRAME_LAYOUT
        }.build(0)
        // The cast relies on the FRAME_LAYOUT inner type chosen above.
        val root = dialogHolder.content as FrameLayout

        // populate holder
        root.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        // set title
        if (title.isNotBlank()) {
            dialogHolder.toolbar?.apply {
                reset()
                this.title = title
            }
        }
        this.dialogHolder = dialogHolder
        return dialogHolder.rootView
    }

    abstract fun buildPreferences(act: BaseActivity, screen: PreferenceScreen)

    override fun ɻ() {
        super.ɻ()
        dismissListener?.onDismiss(null)
        // Groups are emptied back to front before the screen itself is cleared.
        preferenceScreen?.let {
            for (i in it.preferenceCount - 1 downTo 0) {
                val preference = it.getPreference(i)
                if (preference is PreferenceGroup) {
                    preference.removeAll()
                }
            }
            it.removeAll()
        }
    }

    override fun setPreferenceScreen(preferenceScreen: PreferenceScreen?) {
        this.preferenceScreen = preferenceScreen
        // A null screen is recorded and logged, but it is neither prepared nor passed to the
        // superclass.
        if (preferenceScreen != null) {
            PreferenceUtils.prepare(preferenceScreen)
            super.setPreferenceScreen(preferenceScreen)
        } else {
            Logger.log("setPreferenceScreen(), incorrectly initialized preferenceScreen object")
        }
    }
}
