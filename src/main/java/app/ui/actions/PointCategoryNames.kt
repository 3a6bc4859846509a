package app.ui.actions

import app.drarino.request.Category2

/**
 * Key of a point category, the catalog id by which the detail tells its kind (for example the
 * lodging ids of [PointDetailsUi.LODGING_TYPES]).
 */
internal val Category2.key: String
    get() = id
