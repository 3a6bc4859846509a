package app.layout.compose

/**
 * Sizes of the app's bars, in dp.
 * From its callers: [toolbarHeight] is the minimal height of a search screen's top bar row, the
 * toolbar height that the app's screens use (PublicProfileFragment's toolbar: 56 dp).
 */
object BarSizes {

    @JvmField
    val toolbarHeight: Float = 56f
}
