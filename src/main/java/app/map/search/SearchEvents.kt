package app.map.search

/**
 * Names of the results that the map search hands back.
 */
object SearchEvents {

    /**
     * The search screen's id, which starts the source id of every result (a suffix such as
     * "_PLACE" or "_FULL" tells how it was found), as the full search does
     * (geocache4.ActionLambda 11: SearchScreens.searchScreen.id + "_FULL").
     */
    val prefix: String
        get() = SearchScreens.searchScreen.id
}
