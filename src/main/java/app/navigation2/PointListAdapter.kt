package app.navigation2

import android.content.Context
import app.listing.ListItemAdapter
import app.listing.ModeListAdapter

/**
 * Adapter of a list of [items] (ListItemParams rows) drawn in [displayMode], the form in which a
 * ListBuilder's configuration sets its adapter (CaseDispatcher's trackables list uses mode 1, the
 * mode of ListBuilder.createAdapter's default). Each row's holder gets the mode, as in
 * [ModeListAdapter].
 */
fun PointListAdapter(context: Context, items: List<*>, displayMode: Int): ListItemAdapter =
    ModeListAdapter(displayMode, context, items, null)
