package app.geocaching.actions

import com.dradenia.locus.basic.geocaching.toolsScreen.GcToolsActivity

/** The geocaching tools view model this fragment shares with its activity ([GcToolsBaseFragment.model]). */
fun GcToolsBaseFragment.getModel(): GeocachingViewModel = model

/** The GcToolsActivity that hosts this fragment ([GcToolsBaseFragment.act], set in onAttach). */
fun GcToolsBaseFragment.getToolsActivity(): GcToolsActivity = act

/** The activity's view model ([GcToolsActivity.model], created in onCreate). */
fun GcToolsActivity.getModel(): GeocachingViewModel = model
