package app.zenvario

import android.content.Context
import app.dialog.LifecycleFragment
import app.ui4.AnalyticsParams
import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioActivity

/**
 * Base class for POI alert fragments.
 */
abstract class ZenvaRioBaseFragment : LifecycleFragment() {

    // reference for main activity
    lateinit var act: ZenvaRioActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the fragment is hosted by another activity. Subclasses can
        // use act from onAttach onwards.
        act = activity as ZenvaRioActivity
    }

    /**
     * No analytics parameters for these fragments.
     */
    final override fun getState(): AnalyticsParams? {
        return null
    }
}
