/*
 * Manages a lock screen view and the matching system bar state in the main activity. The locked
 * state is not kept in a field. It is read from the lock view's visibility, saved to the bundle
 * under "MAC_SCREEN_LOCK_LOCKED", and reapplied through `write(Boolean)` after recreation. `G_()`
 * binds the view and starts unlocked, and it must run before any other call because `lockScreen`
 * is lateinit.
 */
package com.dradenia.locus.features.mainActivity.components

import android.os.Bundle
import android.view.View
import com.dradenia.locus.core.R
import app.views.ViewUtils
import app.base2.MainActivityBase
import o.ejX
import o.q

/**
 * MA panel that represents lock layout panel.
 */
class MacScreenLock(
    surfacePackage: MainActivityBase
) : MacBase(surfacePackage) {

    // refs
    private lateinit var lockScreen: q

    override fun G_() {
        lockScreen = `MediaSessionCompat$Token`().findViewById(R.id.ma_lock_screen)

        // start unlocked
        write(false)
    }

    override fun read(x: ejX): ejX {
        return x
    }

    /**
     * Store the lock state.
     */
    override fun read(outState: Bundle) {
        super.read(outState)

        // The view's visibility is the only record of the lock state, so whatever is visible at
        // save time is what gets restored.
        val tmpIsLocked = `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`()
        outState.putBoolean("MAC_SCREEN_LOCK_LOCKED", tmpIsLocked)
    }

    /**
     * Refresh screen lock view after activity recreation.
     */
    override fun write(savedInstanceState: Bundle) {
        super.write(savedInstanceState)

        // A missing key defaults to false, which restores the screen unlocked.
        val isLocked = savedInstanceState.getBoolean("MAC_SCREEN_LOCK_LOCKED", false)
        write(isLocked)
    }

    /**
     * Each call applies both the lock view change and the system bar change for the given state.
     * The final call then runs in both cases.
     */
    fun write(lock: Boolean) {
        // set visibility
        if (lock) {
            `MediaBrowserCompat$SearchResultReceiver`().`MediaBrowserCompat$CustomActionResultReceiver`(`MediaSessionCompat$Token`())
        } else {
            `MediaBrowserCompat$SearchResultReceiver`().read(true)
        }

        // set system bars
        if (lock) {
            `MediaSessionCompat$Token`().`MediaSessionCompat$ResultReceiverWrapper`()
            `MediaSessionCompat$Token`().`MediaBrowserCompat$CustomActionResultReceiver`(true)
        } else {
            `MediaSessionCompat$Token`().write(false)
        }

        // Runs after either branch, so locking and unlocking both end with this call.
        `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`.RemoteActionCompatParcelizer()
    }

    fun `MediaBrowserCompat$SearchResultReceiver`(): q {
        // initialized in G_()
        return lockScreen
    }

    /**
     * True exactly when the lock view is visible.
     */
    fun `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`(): Boolean {
        return ViewUtils.isVisible(`MediaBrowserCompat$SearchResultReceiver`())
    }

    override fun write(): Array<View> {
        // only the screen lock view
        return arrayOf(`MediaBrowserCompat$SearchResultReceiver`())
    }
}
