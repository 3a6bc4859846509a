/*
 * Gives each subclass its host GcToolsActivity and the activity-scoped GeocachingViewModel, both
 * set in onAttach, so all fragments of one activity share one model instance.
 */
package app.geocaching.actions

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.dialog.LifecycleFragment
import com.dradenia.locus.basic.geocaching.toolsScreen.GcToolsActivity

abstract class GcToolsBaseFragment : LifecycleFragment() {

    lateinit var act: GcToolsActivity

    lateinit var model: GeocachingViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as GcToolsActivity
        model = ViewModelProvider(act)[GeocachingViewModel::class]
    }
}
