package app.listadapter

import android.content.Context
import app.listing.ModeListAdapter

/**
 * The adapter of a list of item params (and sub-header rows) shown in the given display mode of
 * its rows (ListItemView's displayMode: 0 text only, 1 to 3 with the icon), with no extra row
 * configuration: a [ModeListAdapter].
 */
fun ItemListAdapter(context: Context, items: List<*>, displayMode: Int): ModeListAdapter =
    ModeListAdapter(displayMode, context, items, null)
