package handlers

import app.search.BaseFragment

/** The id of a search type (as the search type chooser hands it back), see [BaseFragment.getId]. */
fun BaseFragment.typeId(): String = getId()
