package com.dradenia.locus.basic.features.zenvaRio

import android.content.Context

import com.dradenia.android.library.core.gui.FragmentEx

/**
 * Common class for POI alert fragments
 */
abstract class AZenvaRioFragment: FragmentEx() {

    /**
     * Link to parent activity
     */
    lateinit var act: ZenvaRioActivity

    /**
     * Fails with ClassCastException unless the hosting activity is a ZenvaRioActivity. Subclasses
     * may use act only after attach.
     */
    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        this.act = getActivity() as ZenvaRioActivity
    }
}
