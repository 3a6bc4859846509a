/*
 * Subclasses get act and model from onAttach: the host activity and a view model scoped to it,
 * which fragments of that activity share.
 */
package com.dradenia.locus.basic.geocaching.toolsScreen

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.dradenia.locus.basic.geocaching.toolsScreen.GcToolsActivity
import app.geocaching.actions.GeocachingViewModel as GcToolsModel
import com.dradenia.android.library.core.gui.FragmentEx

open class GcCoreFragment : FragmentEx() {

    lateinit var act: GcToolsActivity
    lateinit var model: GcToolsModel

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // Throws ClassCastException if attached to any other activity.
        this.act = ctx as GcToolsActivity
        this.model = ViewModelProvider(act).get(GcToolsModel::class.java)
    }
}
