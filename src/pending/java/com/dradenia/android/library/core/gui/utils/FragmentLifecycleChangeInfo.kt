/*
 * Lifecycle observer that passes the same fragment to one static call,
 * tearFrameworkConnection.RemoteActionCompatParcelizer, on each of six DefaultLifecycleObserver
 * callbacks: create, start, resume, pause, stop and destroy. It keeps no state of its own and
 * ignores the owner argument, so the callee is not told which event fired.
 */
package com.dradenia.android.library.core.gui.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver as setChildCount
import o.tearFrameworkConnection

/**
 * Lifecycle observer which handles the fragment on every lifecycle change event.
 */
internal class FragmentLifecycleChangeInfo(
        private val fragment: Fragment) : setChildCount {

    /**
     * While attached to a lifecycle, onCreate and onDestroy fire once, but the start/resume and
     * pause/stop calls can repeat.
     */
    override fun onCreate(owner: LifecycleOwner) {
        tearFrameworkConnection.RemoteActionCompatParcelizer(fragment)
    }

    override fun onStart(owner: LifecycleOwner) {
        tearFrameworkConnection.RemoteActionCompatParcelizer(fragment)
    }

    override fun onResume(owner: LifecycleOwner) {
        tearFrameworkConnection.RemoteActionCompatParcelizer(fragment)
    }

    override fun onPause(owner: LifecycleOwner) {
        tearFrameworkConnection.RemoteActionCompatParcelizer(fragment)
    }

    override fun onStop(owner: LifecycleOwner) {
        tearFrameworkConnection.RemoteActionCompatParcelizer(fragment)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        tearFrameworkConnection.RemoteActionCompatParcelizer(fragment)
    }
}
