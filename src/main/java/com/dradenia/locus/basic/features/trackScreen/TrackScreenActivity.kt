/*
 * Shows one track full screen. On creation it reads the track from the launching intent's extras
 * and finishes at once if there is none; otherwise it hosts a TrackScreenFragment in a plain
 * container and passes it the track and the full-screen mode as arguments. The Hilt wiring is
 * written out by hand: a lazily built component manager supplies the component, the view-model
 * factory and a saved-state holder, which onCreate sets up and onDestroy clears.
 */
package com.dradenia.locus.basic.features.trackScreen

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.activity2.BaseActivity
import weltatra.android.locus.R
import android.widget.FrameLayout
import app.dashboard.items.TrackScreenFragment
import app.dashboard.items.TrackScreenTag
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.managers.ActivityComponentManager as ComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import app.ui6.FullScreenMode as ScreenMode
import app.ui4.AnalyticsParams as ScreenInfo
import app.track4.TrackUtils2 as TrackIntents
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories as ViewModelFactoryHelper

class TrackScreenActivity : BaseActivity(), GeneratedComponentManager<Any> {

    @JvmField
    var injected = false

    @JvmField
    @Volatile
    var componentManager: ComponentManager? = null

    @JvmField
    val componentLock = Any()

    @JvmField
    var presenter: SavedStateHandleHolder? = null

    init {
        // Runs once the context is available. The injected flag keeps the component from being
        // requested again if the listener fires more than once.
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                (generatedComponent() as TrackScreenTag).javaClass
            }
        }
    }

    override fun generatedComponent(): Any {
        return getComponentManager().generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return ViewModelFactoryHelper.getActivityFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    fun getComponentManager(): ComponentManager {
        // Double-checked locking: once a manager exists, the volatile read skips the lock. The
        // second null check under componentLock keeps two threads from each building a manager.
        return (componentManager ?: synchronized(componentLock) {
            componentManager ?: ComponentManager(this).also { componentManager = it }
        })
    }

    override fun getState() = ScreenInfo("Track screen", "TrackScreenActivity", null)

    fun onCreateBase(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val presenter = getComponentManager().savedStateHandleHolder
        this.presenter = presenter
        // Only an invalid holder receives the default creation extras; a valid holder keeps what
        // it already has.
        if (presenter.isInvalid()) {
            // initialize presenter view model
            presenter.setExtras(defaultViewModelCreationExtras)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        onCreateBase(savedInstanceState)
        // inflate UI
        // A fixed id, so the fragment restored after recreation finds its container again.
        val content = FrameLayout(this).apply { id = R.id.frame_layout_fragment_container }
        setContentView(content)

        // load track from intent to display
        val track = TrackIntents.getTrackFromBundle(intent.extras ?: Bundle())
            ?: run {
                // An intent without extras is read as an empty Bundle, so missing extras and a
                // bundle without a track both end here. The return keeps the fragment from being
                // attached.
                finish()
                return
            }

        // On recreation the fragment manager restores the earlier fragment into the same container
        // id, so adding another one here would stack a duplicate.
        if (savedInstanceState == null) {
            // attach fragment with the track content
            val fragment = TrackScreenFragment()
            fragment.arguments = Bundle().apply {
                putString("mode", ScreenMode.FULL_SCREEN.name)
                TrackIntents.saveTrackToBundle(this, track)
            }
            supportFragmentManager.beginTransaction()
                .replace(content.id, fragment)
                .commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // clear stored reference
        presenter?.clear()
    }

    companion object {
        private const val MODE_DEFAULT = 0
    }
}
